/*
 * Screen that shows one web page inside a WebView, with the title and URL taken from the starting
 * intent.
 */
package mtx.andorid.mtxparent.classmanager.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.ui.activity.BaseActivity;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.weight.ActionBarWeight;

/**
 * In-app browser: the page of the "url" extra under the "title" extra (recipes, fee and
 * questionnaire pages).
 */
public class RecipeWebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_web);
        ((ActionBarWeight) findViewById(R.id.action_bar)).setCenterText(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
