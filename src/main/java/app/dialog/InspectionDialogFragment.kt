/*
 * Shows a non-cancelable service inspection notice built from string and boolean arguments, and
 * wires its close and hide-today buttons to DialogClickListener. Missing texts fall back to empty
 * strings, and a missing title falls back to a fixed Korean default. The pre-show flag chooses
 * between two forms of the same view: an advance notice that offers hide-today, or the inspection
 * notice itself, which shows the reason.
 */
package app.dialog

class InspectionDialogFragment: androidx.fragment.app.DialogFragment() {

    companion object
    {
        val cache=app.util.HttpSupport(24)

        var current:InspectionDialogFragment?=null
    }

    /**
     * DialogClickListener reads this to reach the IntroActivity, and when it is null, button taps
     * skip every activity call.
     */
    var activityRef:app.dispatch2.DispatchCallback?=null

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View? {

        val title=arguments?.getString("dialog_title")
        val content=arguments?.getString("dialog_content")
        val footerContent=arguments?.getString("dialog_footer_content")
        val inspectionStartDate=arguments?.getString("dialog_inspection_start_date")
        val inspectionEndDate=arguments?.getString("dialog_inspection_end_date")
        val inspectionReason=arguments?.getString("dialog_inspection_reason")
        val isShow=arguments?.getBoolean("dialog_is_show",false)
        val isPreShow=arguments?.getBoolean("dialog_is_pre_show",false)

        getDialog()?.let{

            it.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
            setCancelable(false)
        }

        val binding=androidx.databinding.DataBindingUtil.inflate<app.ui.binding.TextButtonBaseBinding>(inflater,2131558641,container,false)

        binding.titleText.text=title ?: "서비스 점검 안내"
        binding.contentText.text=content ?: ""

        binding.inspectionPeriodText.text={

            var result=""

            try {

                // Dates arrive as yyyyMMddHHmmss. The start keeps the date, weekday, AM/PM marker
                // and time, while the end keeps only HH:mm, so a period ending at ...143000 ends
                // with "~14:30". A missing or unparsable date makes parse throw, which leaves the
                // period text empty.
                val start=java.text.SimpleDateFormat("yyyy.MM.dd(E) a HH:mm", java.util.Locale.KOREAN).format(java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.KOREAN).parse(inspectionStartDate ?: "") ?: java.util.Date())
                val end=java.text.SimpleDateFormat("HH:mm", java.util.Locale.KOREAN).format(java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.KOREAN).parse(inspectionEndDate ?: "") ?: java.util.Date())

                result ="$start~$end"
            }
            catch (_: java.lang.Exception) {}

            result
        }()

        binding.inspectionReasonText.text=inspectionReason ?: ""

        binding.footerText.text=footerContent ?: ""

        if(isPreShow == true)
        {
            binding.inspectionReasonLabel.visibility= android.view.View.GONE
            binding.inspectionReasonText.visibility= android.view.View.GONE
        }
        else
        {
            binding.hideTodayButton.visibility= android.view.View.GONE
        }

        binding.closeButton.setOnClickListener(DialogClickListener(this, 0))

        binding.hideTodayButton.setOnClickListener(DialogClickListener(this,1))

        return binding.root
    }
}
