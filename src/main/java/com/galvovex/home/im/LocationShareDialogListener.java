/*
 * Handles the two buttons of the join-location-sharing dialog that RongEventManager shows when a
 * real-time location start message is tapped. The positive button reads the current real-time
 * location state for the tapped message's conversation, then starts a new share or joins the
 * running one. The negative button dismisses the dialog instance kept in the constructor.
 */
package com.galvovex.home.im;

import android.content.Context;

import io.rong.imkit.widget.AlterDialogFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.RealTimeLocationConstant;
import io.rong.imlib.model.Message;

class LocationShareDialogListener implements AlterDialogFragment.AlterDialogBtnListener {
    final RongEventManager manager;
    final Message message;
    final Context context;
    final AlterDialogFragment dialog;

    LocationShareDialogListener(RongEventManager rongEventManager, Message message, Context context, AlterDialogFragment alterDialogFragment) {
        this.manager = rongEventManager;
        this.message = message;
        this.context = context;
        this.dialog = alterDialogFragment;
    }

    @Override
    public void onDialogPositiveClick(AlterDialogFragment alterDialogFragment) {
        // The state is looked up per conversation, keyed by the conversation type and target id
        // taken from the tapped message.
        RealTimeLocationConstant.RealTimeLocationStatus status = RongIMClient.getInstance().getRealTimeLocationCurrentState(message.getConversationType(), message.getTargetId());
        // A null state counts as idle, so with no known session a new share is started; any other
        // state, such as incoming, joins instead.
        if (status == null || status == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_IDLE)
            manager.startLocationShare(context, message.getConversationType(), message.getTargetId());
        else
            manager.joinLocationShare(context, message.getConversationType(), message.getTargetId());
    }

    @Override
    public void onDialogNegativeClick(AlterDialogFragment alterDialogFragment) {
        this.dialog.dismiss();
    }
}
