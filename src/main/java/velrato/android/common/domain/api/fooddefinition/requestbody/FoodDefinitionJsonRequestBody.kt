package velrato.android.common.domain.api.fooddefinition.requestbody

/** Body of a food definition upload. */
class FoodDefinitionJsonRequestBody
