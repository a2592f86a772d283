// Stands in for MPAndroidChart's interfaces.dataprovider.LineDataProvider.
package com.github.mikephil.charting.interfaces.dataprovider

interface LineDataProvider
