/*
 * One class serving several functional interfaces, with its behavior picked by the type code fixed
 * at construction. get returns a scheduled executor from the registrar, test matches a string or a
 * block, and apply converts Instagram children data or returns a block's formatted message. Each
 * method checks only its own codes and sends every other code to its default branch.
 */
package app.media;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.dordavel.channel.plugin.android.model.rest.Block;
import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramChildren;
import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramChildrenData;
import com.dordavel.channel.plugin.android.selector.ChannelSelector;
import com.dordavel.channel.plugin.android.view.layout.message.TextMessageView;

import java.util.concurrent.ScheduledExecutorService;

import U5.Subscribable;
import U5.Subscriber;

import B9.Matcher;
import B9.Transformer;

import u5.MessageRange;
import u5.ViewCheckedCallback;

import v0.Key;

import v5.EmptyHolder;

public final class MediaDispatcher implements Transformer, Matcher, Subscribable, ViewCheckedCallback {
	
	public final int type;

	public MediaDispatcher(final int type) {
		this.type = type;
    }

	@Override
	public void onSubscribe(Subscriber subscriber) {

	}

	@Override
	public Object get(Key key) {
		// Codes 5, 4 and 3 each return a different scheduled executor from the registrar; any
		// other code yields the shared empty holder.
		switch (type) {
			case 5:
			return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
			case 4:
			return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
			case 3:
			return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
			default:
			{
				// Ensures the registrar is initialized.
				MessageRange executorRef = ExecutorsRegistrar.a;
				return EmptyHolder.INSTANCE;
			}
		}
	}

	@Override
	public boolean test(final Object arg) {
		// Code 1 treats the argument as a String; every other code casts it to Block, so a
		// mismatched argument throws ClassCastException.
		switch (type) {
			case 1:
			return ChannelSelector.b((String)arg);
			default:
			return TextMessageView.h((Block)arg);
		}
	}

	@Override
	public Object apply(final Object arg) {
		switch (type) {
			case 0:
			return InstagramChildren.a((InstagramChildrenData)arg);
			default:
			return ((Block)arg).getFormattedSpanMessage();
		}
	}
}
