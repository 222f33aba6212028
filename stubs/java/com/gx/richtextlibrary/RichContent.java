// Working replacement of the rich text library (com.gx.richtextlibrary), not the real library.
package com.gx.richtextlibrary;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Working replacement of the rich text library's shared part (not the real library): rich text
 * is a vertical run of text blocks and images. As HTML each text block is a {@code <p>} (line
 * breaks as {@code <br>}) and each image an {@code <img src="url"/>}.
 */
class RichContent {

    private static final Pattern IMG = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>",
            Pattern.CASE_INSENSITIVE);

    /** Rebuilds layout's children from html: EditTexts when editable, else TextViews, and ImageViews. */
    static void show(LinearLayout layout, String html, boolean editable) {
        layout.removeAllViews();
        Matcher m = IMG.matcher(html);
        int start = 0;
        while (m.find()) {
            addText(layout, html.substring(start, m.start()), editable);
            layout.addView(imageView(layout.getContext(), m.group(1)));
            start = m.end();
        }
        addText(layout, html.substring(start), editable);
    }

    private static void addText(LinearLayout layout, String htmlPart, boolean editable) {
        String text = Html.fromHtml(htmlPart).toString().trim();
        if (text.length() > 0) {
            TextView view = editable ? new EditText(layout.getContext()) : new TextView(layout.getContext());
            view.setText(text);
            layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** An image view showing url, which it keeps (Glide owns the view's tag). */
    static ImageView imageView(Context context, String url) {
        ImageView view = new UrlImageView(context, url);
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(context).load(url).into(view);
        return view;
    }

    /** The HTML of layout's children; "" when there is neither text nor image. */
    static String html(LinearLayout layout) {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            Object child = layout.getChildAt(i);
            if (child instanceof UrlImageView) {
                html.append("<img src=\"").append(TextUtils.htmlEncode(((UrlImageView) child).url))
                        .append("\"/>");
            } else if (child instanceof TextView) {
                String text = ((TextView) child).getText().toString().trim();
                if (text.length() > 0) {
                    html.append("<p>").append(TextUtils.htmlEncode(text).replace("\n", "<br>")).append("</p>");
                }
            }
        }
        return html.toString();
    }

    private static class UrlImageView extends ImageView {
        final String url;

        UrlImageView(Context context, String url) {
            super(context);
            this.url = url;
        }
    }
}
