/*
 * Android row view that builds a deep link from stored settings and wires click listeners to its
 * buttons. populate must run first: it inflates the row layout, keeps the label, feature, channel,
 * canonical id and paired extras, and gives each button a RowActionListener carrying a numeric
 * code. link copies those fields into a LinkRequestBuilder, adds the metadata JSON and then the
 * extras as parameters, and returns the built URL. shareLink relaunches the hosting activity with
 * that URL as an Intent extra.
 */
package io.branch.referral.validators;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.branch.referral.R;

import links.LinkRequestBuilder;

import metadata.LinkMetadata;

import listeners.RowActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkingValidatorDialogRowItem extends LinearLayout {
    /**
     * Kept from the constructor; used for the link builder and for finding the hosting activity.
     */
    public final Context context;
    public static final int INITIAL_INDEX = 0;

    public Button actionButton, copyButton, primaryButton;
    public TextView labelView;
    public String feature, channel, extraKey, extraValue, canonicalId;

    /**
     * Filled by populate; link iterates it, so calling link before populate throws
     * NullPointerException.
     */
    public HashMap extras;

    /**
     * Walks down ContextWrapper base contexts until an Activity is found; returns null for a null
     * context or when the chain ends at a context that is not a wrapper.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public final String link() {
        LinkMetadata metadata = new LinkMetadata();
        ArrayList<String> emptyKeywords = new ArrayList<>();
        System.currentTimeMillis();
        ArrayList<String> emptyTags = new ArrayList<>();
        HashMap<String, String> extra = new HashMap<>();
        // The single key/value goes in first so that extras entries with the same key replace it.
        extra.put(extraKey, extraValue);
        for (Object key : extras.keySet()) {
            extra.put((String) key, (String) extras.get(key));
        }

        // The builder gets the tag list, feature, channel and empty alias, stage and campaign; its
        // tags list is created if it is still null.
        LinkRequestBuilder props = new LinkRequestBuilder(context);
        if (props.tags == null) {
            props.tags = new ArrayList<>();
        }
        ((ArrayList) props.tags).addAll(emptyTags);
        props.feature = feature;
        props.alias = "";
        props.channel = channel;
        props.stage = "";
        props.campaign = "";

        // Content properties are only added when they are set
        if (!TextUtils.isEmpty("")) {
            props.addParameter("$og_title", "");
        }
        // The canonical id becomes a parameter only when it is non-empty.
        if (!TextUtils.isEmpty(canonicalId)) {
            props.addParameter("$canonical_identifier", canonicalId);
        }
        if (!TextUtils.isEmpty("")) {
            props.addParameter("$canonical_url", "");
        }
        JSONArray keywords = new JSONArray();
        for (String keyword : emptyKeywords) {
            keywords.put(keyword);
        }
        if (keywords.length() > 0) {
            props.addParameter("$keywords", keywords);
        }
        if (!TextUtils.isEmpty("")) {
            props.addParameter("$og_description", "");
        }
        if (!TextUtils.isEmpty(null)) {
            props.addParameter("$og_image_url", null);
        }
        if (0L > 0L) {
            props.addParameter("$exp_date", new StringBuilder("").append(0L).toString());
        }
        // Indexability is always sent, as the string "true".
        props.addParameter("$publicly_indexable", new StringBuilder("").append(true).toString());

        // Metadata fields are added as parameters before the extras; a JSON error ends that loop
        // and is printed, and link still goes on.
        JSONObject metadataJson = metadata.toJson();
        try {
            Iterator<String> keys = metadataJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                props.addParameter(key, metadataJson.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Extras are added last, after all fixed and metadata parameters.
        for (String key : extra.keySet()) {
            props.addParameter(key, extra.get(key));
        }
        return props.buildUrl();
    }

    /**
     * Relaunches the activity class that hosts this row, passing the built link under "branch"; if
     * no Activity is found in the context chain, getActivity returns null and this throws
     * NullPointerException.
     */
    public final void shareLink() {
        final String branchUrl = link();

        final Intent intent = new Intent(getContext(), getActivity(context).getClass());
        intent.putExtra("branch", branchUrl);
        intent.putExtra("branch_force_new_session", true);

        getActivity(context).startActivity(intent);
    }

    public LinkingValidatorDialogRowItem(Context conIt, AttributeSet attrs) {
        super(conIt, attrs);
        context = conIt;
    }

    /**
     * Sets every field that link and shareLink read. tags is read as key, value pairs:
     * ("a","1","b","2") gives extras {a=1, b=2}, and an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    public final void populate(String labelName, String feature, String channel, String paramKey, String paramVal, String canonicalId, boolean isShare, int linkType, String... tags) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each call adds another inflated row, so calling populate twice stacks two rows in this
        // layout.
        View rowView = inflater.inflate(R.layout.qr_code_row_layout, null);
        addView(rowView);

        labelView = rowView.findViewById(R.id.qr_code_row_label);
        primaryButton = rowView.findViewById(R.id.qr_code_row_primary_button);
        actionButton = rowView.findViewById(R.id.qr_code_row_action_button);
        copyButton = rowView.findViewById(R.id.qr_code_row_copy_button);

        labelView.setText(labelName);
        this.feature = feature;
        this.channel = channel;
        extraKey = paramKey;
        extraValue = paramVal;
        this.canonicalId = canonicalId;

        extras = new HashMap<String, String>();
        for (int i = INITIAL_INDEX; i < tags.length; i += 2) {
            extras.put(tags[i], tags[i + 1]);
        }
        // Put after the tag pairs, so paramKey/paramVal replaces a tag with the same key.
        extras.put(paramKey, paramVal);

        // Each listener gets this row and a code: 0 for the primary button, 1 for copy, and 2 for
        // the action button when sharing.
        primaryButton.setOnClickListener(new RowActionListener(this, 0));
        copyButton.setOnClickListener(new RowActionListener(this, 1));

        if (isShare) {
            actionButton.setText("Share");
            actionButton.setOnClickListener(new RowActionListener(this, 2));
        } else {
            actionButton.setText("Test");
            // In test mode only linkType 4 or 5 attaches a listener (codes 3 and 4); any other
            // value leaves the Test button without one.
            if (linkType == 4) {
                actionButton.setOnClickListener(new RowActionListener(this, 3));
            } else if (linkType == 5) {
                actionButton.setOnClickListener(new RowActionListener(this, 4));
            }
        }
    }
}
