/*
 * Class with no fields or methods, so its instances carry no data.
 */
package velrato.android.virtuagym.domain.model.schedule

class ScheduleEvent
