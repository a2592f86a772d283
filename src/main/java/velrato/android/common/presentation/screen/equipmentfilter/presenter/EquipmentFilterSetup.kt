package velrato.android.common.presentation.screen.equipmentfilter.presenter

/** Equipment choices offered by the filter and the keys selected now. */
class EquipmentFilterSetup(val equipmentKeys: List<String>, val selectedKeys: Set<String>)
