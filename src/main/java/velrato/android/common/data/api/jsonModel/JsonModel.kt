/*
 * A marker type with no members; Mapper.JsonModelMapper takes values of this type.
 */
package velrato.android.common.data.api.jsonModel

interface JsonModel
