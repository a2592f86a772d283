// Stands in for MPAndroidChart's formatter.IFillFormatter (MPAndroidChart is not served).
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

fun interface IFillFormatter {
    fun getFillLinePosition(dataSet: ILineDataSet, dataProvider: LineDataProvider): Float
}
