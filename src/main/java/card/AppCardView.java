package card;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.weltebex.standby.R;

// A card for one of the other apps: its image, title and description
public class AppCardView extends LinearLayout {
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView descView;

    public AppCardView(Context context) {
        super(context);
        // inflate attaches view_app_card's views to this card, so they exist before the ids below
        // are looked up.
        inflate(context, R.layout.view_app_card, this);
        // A missing id gives null here, and the setters below would then throw.
        imageView = findViewById(R.id.ivAppImage);
        titleView = findViewById(R.id.tvAppTitle);
        descView = findViewById(R.id.tvAppDesc);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTitleResource(int resId) {
        titleView.setText(resId);
    }

    public void setDescResource(int resId) {
        descView.setText(resId);
    }
}
