package cn.com.brivonia.chexuetang.activity;

/**
 * Ad or push detail page: a web page from the extra "url" (the title comes from "title" when
 * given). Start AdDetalActivity_.
 */
public class AdDetalActivity extends WebViewActivity {
}
