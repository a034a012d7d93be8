/*
 * Shows a list of loan products in a dialog anchored to the bottom of the screen, built on the
 * first toggle and then reused. toggle flips that dialog between shown and dismissed, and each
 * show sends a START_REDUCE broadcast, while each dismissal of the built dialog, whatever its
 * cause, sends START_RECOVER through onDismiss. setPois copies new items into the popup's own
 * list, which the adapter is bound to, and refreshes the title icon, so it can be called before or
 * after the dialog exists.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.PoiListAdapter;
import com.ralbemex.data.LoanProduct;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;

public class PoiListPopup implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Owned by the popup: setPois replaces its contents, not the reference, so the adapter keeps
     * working on this one list.
     */
    private ArrayList<LoanProduct> pois;
    private PoiListAdapter adapter;
    private ListView listView;
    private Context context;
    private Dialog dialog;
    private View closeView;
    private TextView titleView;

    public PoiListPopup(Context context) {
        this.context = context;
        this.pois = new ArrayList<LoanProduct>();
        this.adapter = new PoiListAdapter(context);
    }

    /**
     * The first call inflates, configures and shows the dialog; later calls dismiss a showing
     * dialog, or show a hidden one again and rebind the current items.
     */
    public void toggle() {
        if (dialog == null) {
            final View contentView = LayoutInflater.from(context).inflate(R.layout.poilist_pop, null);
            titleView = (TextView) contentView.findViewById(R.id.poilist_title);
            listView = (ListView) contentView.findViewById(R.id.poilist_list);
            closeView = contentView.findViewById(R.id.poilist_close);
            closeView.setOnClickListener(this);
            // Calls made before inflation found titleView null and did nothing, so the icon for
            // items set earlier is applied here.
            updateTitleIcon();
            listView.setAdapter(adapter);
            adapter.setData(pois);
            adapter.notifyDataSetChanged();
            dialog = new Dialog(context, R.style.bottomdialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(contentView);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.umeng_socialize_shareboard_animation);
            // Removing the decor view's padding lets the MATCH_PARENT width below reach the edges
            // of the screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            dialog.getWindow().setWindowAnimations(R.style.bottomanistyle);
            dialog.setOnDismissListener(this);
            dialog.show();
            // Each show sends this broadcast, and the dismiss listener sends START_RECOVER, so the
            // two broadcasts arrive in pairs.
            context.sendBroadcast(new Intent("com.ralbemex.START_REDUCE"));
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog.show();
                context.sendBroadcast(new Intent("com.ralbemex.START_REDUCE"));

                adapter.setData(pois);
                adapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        context.sendBroadcast(new Intent("com.ralbemex.START_RECOVER"));
    }

    public void setPois(ArrayList<LoanProduct> pois) {
        this.pois.clear();
        this.pois.addAll(pois);
        adapter.setData(this.pois);
        adapter.notifyDataSetChanged();

        updateTitleIcon();
    }

    public void updateTitleIcon() {
        if (titleView != null) {
            int resId;
            // With a single point the title uses that point's own icon; none or several use the
            // cluster icon.
            if (pois.size()!=1) {
                resId = R.drawable.defaultcluster;
            } else {
                resId = AppUtils.getClusterIconRes(pois.get(0));
            }
            titleView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(resId), null, null, null);

        }
    }

    @Override
    public void onClick(View v) {
        // Only the close view is registered with this listener; dismissing here also runs
        // onDismiss and its broadcast.
        switch (v.getId()) {
            case R.id.poilist_close:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;

            default:
                break;
        }
    }

}
