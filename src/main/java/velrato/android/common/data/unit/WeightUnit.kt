package velrato.android.common.data.unit

enum class WeightUnit { KG, LBS }
