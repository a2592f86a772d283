/*
 * The two units in which a height can be given.
 */
package velrato.android.common.data.unit

enum class HeightUnit { CM, INCH }
