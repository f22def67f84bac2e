/*
 * Builds an entry's page in code: a vertical column of a title, a date and a WebView that fills
 * the rest. Everything comes from the arguments set by newInstance; loadsLink decides whether the
 * WebView loads the link itself or renders the content HTML, and whether the options menu takes
 * part.
 */
package com.mivorio.dev426248.app446316;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One item's page: title, date and body, or the item's link loaded in the page when links open in
 * the app. Then the menu's Refresh reloads it.
 */
public class RSSContentFragment extends Fragment {
    private WebView webView;

    public static RSSContentFragment newInstance(String title, String link, String content, String dateString, boolean openLinkInApp) {
        // Values go into the arguments Bundle, which the system hands back when it recreates the
        // fragment.
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("link", link);
        args.putString("content", content);
        args.putString("dateString", dateString);
        args.putBoolean("openLinkInApp", openLinkInApp);
        final RSSContentFragment fragment = new RSSContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean loadsLink() {
        final String link = getArguments().getString("link");
        // For example openLinkInApp true with an empty link still shows the content HTML.
        return getArguments().getBoolean("openLinkInApp") && link != null && !link.equals("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(loadsLink());
    }

    private void addText(LinearLayout layout, String text, float size) {
        final TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextSize(size);
        // Null or empty text is hidden with GONE so that it leaves no blank gap.
        view.setVisibility(text == null || text.equals("") ? View.GONE : View.VISIBLE);
        layout.addView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        addText(layout, args.getString("title"), 20);
        addText(layout, args.getString("dateString"), 12);
        webView = new WebView(getActivity());
        if (loadsLink()) {
            // With a WebViewClient set, links tapped in the page open inside this WebView instead
            // of leaving the app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(args.getString("link"));
        } else {
            // The link serves as base URL, so relative image and anchor paths in the content
            // resolve against the entry's page.
            webView.loadDataWithBaseURL(args.getString("link"), args.getString("content"), "text/html", "utf-8", null);
        }
        // Height 0 with weight 1 makes the WebView take all the space left under the two texts.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // webView stays null until onCreateView has run.
        if (item.getItemId() == R.id.refresh && webView != null) {
            webView.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
