/*
 * Reacts to taps in the inspection notice dialog: kind 0 finishes the hosting IntroActivity, and
 * any other kind saves a next-midnight hide time, dismisses the dialog and continues with the
 * device security check.
 */
package app.dialog

import com.rendania.rendania.ui.IntroActivity

class DialogClickListener(val owner: InspectionDialogFragment,val kind: Int): android.view.View.OnClickListener {

	override fun onClick(view: android.view.View?) {
		when(kind)
		{
			0 ->
			{
				owner.activityRef?.let {
					(it.target as IntroActivity).finish()
				}
			}

			else ->
			{
				// Start of the next day
				val calendar=java.util.Calendar.getInstance()

				// Adding 24 hours and then zeroing the time fields gives the coming midnight, so a
				// tap at 15:20 yields 00:00 tomorrow.
				calendar.time=java.util.Date(System.currentTimeMillis()+(1000*60*60*24))
				calendar.set(java.util.Calendar.HOUR_OF_DAY,0)
				calendar.set(java.util.Calendar.MINUTE,0)
				calendar.set(java.util.Calendar.SECOND,0)

				// The advance notice stays hidden until then (EmergencyNoticeTask), and the splash goes on.
				com.rendania.rendania.db.RendaNiaDBAPIHelper.set("notice_hide_until",calendar.timeInMillis.toString())
				owner.dismissAllowingStateLoss()
				owner.activityRef?.let {
					(it.target as IntroActivity).checkDeviceSecurity()
				}
			}
		}
	}
}
