/*
 * Converts between centimetres and inches at 2.54 cm per inch, without rounding.
 */
package velrato.android.common.domain.conversion

object LengthConverter {
    private const val CM_PER_INCH = 2.54

    fun cmToInch(cm: Int): Double = cm / CM_PER_INCH

    fun inchToCm(inch: Float): Double = inch * CM_PER_INCH
}
