/*
 * Routes clicks for many unrelated views through one View.OnClickListener type. The creator picks
 * a kind number and two objects. Later, onClick forwards both objects plus the clicked view to the
 * static method that kind selects. The listener keeps no other state and does no work itself.
 * Target and argument are stored as Object, so their real types are checked only when onClick
 * casts them, and a wrong pairing of kind and objects shows up as a ClassCastException at the
 * moment of the click.
 */
package click;

import android.content.Context;
import android.view.View;

import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation;
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity;
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnSendingActionListener;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.HostMessageTextView;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.AbsSendingMessageHolder;
import com.dordavel.channel.plugin.android.activity.language_selector.LanguageSelectorViewHolder;
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.LoungeAppButtonView;
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener;
import com.dordavel.channel.plugin.android.component.bezier.BezierButton;
import com.dordavel.channel.plugin.android.databinding.ChViewMobileNumberInputBinding;
import com.dordavel.channel.plugin.android.model.entity.Contact;
import com.dordavel.channel.plugin.android.model.rest.AppWidgetInstallation;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramData;
import com.dordavel.channel.plugin.android.view.dialog.BaseDialog;
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.IconButtonBottomSheetDialog;
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.listener.OnIconButtonClickListener;
import com.dordavel.channel.plugin.android.view.integrations.instagram.InstagramPreviewItemView;
import com.dordavel.channel.plugin.android.view.integrations.instagram.OnInstagramThumbnailClickListener;

import io.channel.plugin.android.feature.chat.command.auto_complete.AutoCompleteOverlayAdapter;
import io.channel.plugin.android.feature.chat.command.auto_complete.AutoCompleteOverlayItemViewHolder;
import io.channel.plugin.android.feature.chat.command.overlay.command_list.CommandOverlayAdapter;
import io.channel.plugin.android.feature.chat.command.overlay.command_list.CommandOverlayItemViewHolder;
import io.channel.plugin.android.feature.chat.command.overlay.parameter.CommandParameterOverlayAdapter;
import io.channel.plugin.android.feature.chat.command.overlay.parameter.CommandParameterOverlayItemViewHolder;
import io.channel.plugin.android.feature.lounge.screens.home.view.AppWidgetsView;
import io.channel.plugin.android.feature.lounge.screens.settings.view.SettingsHeaderView;
import io.channel.plugin.android.model.api.AlfReference;
import io.channel.plugin.android.model.api.Button;
import io.channel.plugin.android.presentation.common.message.model.BaseMessageContentItem;
import io.channel.plugin.android.presentation.common.message.view.BubbleView;
import io.channel.plugin.android.presentation.common.message.view.ChatView;
import io.channel.plugin.android.presentation.common.message.view.FullScreenPopupContentView;
import io.channel.plugin.android.presentation.feature.popup.view.BubblePopupView;
import io.channel.plugin.android.presentation.feature.popup.view.FullScreenPopupView;
import io.channel.plugin.android.view.form.bottom_sheet_form.FormBottomSheetHolder;
import io.channel.plugin.android.view.form.custom.ChMobileNumberInput;
import io.channel.plugin.android.view.form.dialog.CountryCodeAdapter;
import io.channel.plugin.android.view.form.group.MobileNumberFormGroup;

import app.action.ActionCallback;
import app.action.AppWidgetClickListener;

/**
 * The fields are final, so one listener can be attached to a view and fire any number of times
 * with the same two objects.
 */
public final class WidgetClickListener implements View.OnClickListener {
   /**
    * Picks the case in onClick: values 0 to 25 each have their own case, and every other value,
    * negative or above 25, falls to the default branch.
    */
   public final int kind;
   /**
    * First object handed to the chosen method, with a type that depends on kind; for kinds 10, 15,
    * 16, 17, 25 and the default it is a data object, listener or Context rather than the class
    * owning the method.
    */
   public final Object target;
   /**
    * Second object handed to the chosen method, cast per kind like target; neither field is
    * checked for null here, so a null reaches the receiving method as is.
    */
   public final Object argument;

   /**
    * Stores the three values unchanged and validates nothing, so the kind and the object types
    * must already agree with the case list in onClick.
    */
   public WidgetClickListener(int kind, Object target, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public void onClick(View view) {
      // Each case casts target and argument to the types its method takes, passes the clicked view
      // last, then returns so no other case runs.
      switch(this.kind) {
      case 0:
         CommandParameterOverlayAdapter.a((CommandParameterOverlayAdapter)this.target, (CommandParameterOverlayItemViewHolder)this.argument, view);
         return;
      case 1:
         SettingsHeaderView.a((SettingsHeaderView)this.target, (SettingsHeaderView.State)this.argument, view);
         return;
      case 2:
         GlobalNavigation.k((GlobalNavigation)this.target, (GlobalNavigation.Button)this.argument, view);
         return;
      case 3:
         ChatActivity.H((ChatActivity)this.target, (String)this.argument, view);
         return;
      case 4:
         HostMessageTextView.l((HostMessageTextView)this.target, (AlfReference)this.argument, view);
         return;
      case 5:
         AbsSendingMessageHolder.d((AbsSendingMessageHolder)this.target, (OnSendingActionListener)this.argument, view);
         return;
      case 6:
         LanguageSelectorViewHolder.LanguageEntry.a((LanguageSelectorViewHolder.LanguageEntry)this.target, (ActionCallback)this.argument, view);
         return;
      case 7:
         // Kinds 7 and 8 carry a second View.OnClickListener as the argument, so that listener
         // travels to the receiving method together with the button or dialog.
         BezierButton.b((BezierButton)this.target, (View.OnClickListener)this.argument, view);
         return;
      case 8:
         BaseDialog.a((BaseDialog)this.target, (View.OnClickListener)this.argument, view);
         return;
      case 9:
         IconButtonBottomSheetDialog.f((IconButtonBottomSheetDialog)this.target, (OnIconButtonClickListener)this.argument, view);
         return;
      case 10:
         InstagramPreviewItemView.a((OnInstagramThumbnailClickListener)this.target, (InstagramData)this.argument, view);
         return;
      case 11:
         AutoCompleteOverlayAdapter.a((AutoCompleteOverlayAdapter)this.target, (AutoCompleteOverlayItemViewHolder)this.argument, view);
         return;
      case 12:
         CommandOverlayAdapter.a((CommandOverlayAdapter)this.target, (CommandOverlayItemViewHolder)this.argument, view);
         return;
      case 13:
         AppWidgetsView.a((AppWidgetsView)this.target, (AppWidgetInstallation)this.argument, view);
         return;
      case 14:
         BubbleView.f((BubbleView)this.target, (Button)this.argument, view);
         return;
      // Kinds 15, 16 and 17 reverse the usual order: the content object comes first and the view
      // class owning the method second, matching those methods' parameter order.
      case 15:
         BubbleView.a((WebPage)this.target, (BubbleView)this.argument, view);
         return;
      case 16:
         ChatView.a((BaseMessageContentItem)this.target, (ChatView)this.argument, view);
         return;
      case 17:
         FullScreenPopupContentView.i((WebPage)this.target, (FullScreenPopupContentView)this.argument, view);
         return;
      case 18:
         FullScreenPopupContentView.a((FullScreenPopupContentView)this.target, (Button)this.argument, view);
         return;
      case 19:
         BubblePopupView.a((BubblePopupView)this.target, (AppWidgetClickListener)this.argument, view);
         return;
      case 20:
         BubblePopupView.f((BubblePopupView)this.target, (ActionCallback)this.argument, view);
         return;
      case 21:
         FullScreenPopupView.a((FullScreenPopupView)this.target, (AppWidgetClickListener)this.argument, view);
         return;
      case 22:
         FormBottomSheetHolder.a((FormBottomSheetHolder)this.target, (ActionCallback)this.argument, view);
         return;
      case 23:
         ChMobileNumberInput.a((ChMobileNumberInput)this.target, (ChViewMobileNumberInputBinding)this.argument, view);
         return;
      case 24:
         // Kind 24 casts the target to the adapter itself and the argument to one of its entries,
         // while the method called sits on the nested ViewHolder class.
         CountryCodeAdapter.ViewHolder.a((CountryCodeAdapter)this.target, (CountryCodeAdapter.Entry)this.argument, view);
         return;
      case 25:
         // Kind 25 expects a Context in the target slot, so the listener must be built with a
         // Context there, not the form group.
         MobileNumberFormGroup.a((Context)this.target, (MobileNumberFormGroup)this.argument, view);
         return;
      // A kind number outside 0 to 25 is not rejected; it reaches this branch and casts the
      // objects to Contact and OnIntegrationClickListener.
      default:
         LoungeAppButtonView.a((Contact)this.target, (OnIntegrationClickListener)this.argument, view);
      }
   }
}
