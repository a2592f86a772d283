// Stands in for MPAndroidChart's interfaces.datasets.ILineDataSet.
package com.github.mikephil.charting.interfaces.datasets

interface ILineDataSet {
    val yMin: Float
}
