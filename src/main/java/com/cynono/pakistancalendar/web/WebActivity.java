package com.cynono.pakistancalendar.web;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynono.pakistancalendar.sidemenu.CalendarFragment;
import com.cynono.pakistancalendar.utils.DateUtils;

/**
 * Shows the encyclopedia page of one day of the year, such as .../wiki/March_15, inside the app.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is built in code, with no layout.
        WebView webView = new WebView(this);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Without extras, date 1 and month 0 are used. The month goes to DateUtils.getMonthName
        // unchanged.
        int date = getIntent().getIntExtra(CalendarFragment.EXTRA_DATE, 1);
        int month = getIntent().getIntExtra(CalendarFragment.EXTRA_MONTH, 0);
        webView.loadUrl("https://en.wikipedia.org/wiki/" + DateUtils.getMonthName(month) + "_" + date);
    }
}
