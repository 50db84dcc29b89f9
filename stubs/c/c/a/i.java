/*
 * Stand-in for the shrunk rating-dialog library (a RatingDialog and its Builder), which no served
 * package holds under these names. i is the dialog, a_2 its builder, whose fields the caller sets,
 * and a_2.a_3 the listener of the feedback form. Views are built in code.
 *
 * The dialog shows the title, a rating bar and two buttons that close it. A rating at or above the
 * threshold opens the store link and closes; a lower one turns the dialog into the feedback form,
 * whose submit hands a non-empty text to the listener and closes, and whose cancel closes.
 */
package c.c.a;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class i extends Dialog {

    public static class a_2 {
        public interface a_3 {
            /** The feedback form was submitted with this text. */
            void a(String feedback);
        }

        public final Context a;
        /** Threshold: ratings at or above it go to the store. */
        public float x;
        /** Title, its colour, and the rating bar's colour (colour resource ids). */
        public String b;
        public int l;
        public int m;
        /** Positive and negative button texts and their colours. */
        public String c_4;
        public String d;
        public int j;
        public int k;
        /** Store link. */
        public String e;
        /** Feedback form title, hint, submit and cancel texts. */
        public String f_2;
        public String i;
        public String g;
        public String h;
        public a_3 t;

        public a_2(Context context) {
            a = context;
        }
    }

    private final a_2 builder;

    public i(Context context, a_2 builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = column(builder.b);
        RatingBar ratingBar = new RatingBar(getContext());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setProgressTintList(ColorStateList.valueOf(getContext().getColor(builder.m)));
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (rating >= builder.x) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.e)));
                dismiss();
            } else {
                showForm();
            }
        });
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(button(builder.c_4, builder.j, v -> dismiss()));
        layout.addView(button(builder.d, builder.k, v -> dismiss()));
        setContentView(layout);
    }

    private void showForm() {
        LinearLayout layout = column(builder.f_2);
        EditText feedback = new EditText(getContext());
        feedback.setHint(builder.i);
        layout.addView(feedback);
        layout.addView(button(builder.g, builder.j, v -> {
            String text = feedback.getText().toString().trim();
            if (!text.isEmpty()) {
                builder.t.a(text);
                dismiss();
            }
        }));
        layout.addView(button(builder.h, builder.k, v -> dismiss()));
        setContentView(layout);
    }

    private LinearLayout column(String title) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(getContext().getColor(builder.l));
        layout.addView(titleView);
        return layout;
    }

    private Button button(String text, int color, View.OnClickListener onClick) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(getContext().getColor(color));
        button.setOnClickListener(onClick);
        return button;
    }
}
