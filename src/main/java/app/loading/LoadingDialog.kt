/*
 * Wraps an AppCompatDialog that shows a loading message and a Lottie animation on a transparent
 * window. The constructor inflates the layout and looks up both views once, and show fills them in
 * before showing the dialog.
 */
package app.loading

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.rendania.rendania.R

class LoadingDialog(val context: Context) {

  val dialog: AppCompatDialog = AppCompatDialog(context, 0)
  val messageView: AppCompatTextView?
  val animationView: LottieAnimationView?

  init {
    dialog.setCancelable(true)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setContentView(R.layout.dialog_loading)
    // findViewById gives null when the layout lacks the id, which is why both views are nullable
    // and used with ?. in show.
    messageView = dialog.findViewById(R.id.tvDesc)
    animationView = dialog.findViewById(R.id.loaderView)
  }

  fun show() {
    val message = context.resources.getString(R.string.loading)
    val activity = context as? Activity
    // A Context that is not an Activity counts as not finishing, so the dialog is still shown.
    val isFinishing = activity != null && activity.isFinishing
    if (!isFinishing) {
      messageView?.text = message
      animationView?.playAnimation()
      dialog.show()
    }
  }
}
