/*
 * Binds the al_review layout, rooted in a LinearLayout, to a holder with eleven view fields. Ten
 * of them are buttons, image views, image buttons and relative layouts found by ID under the root.
 * The eleventh, alReviewLinLayout, is the root itself. Both inflate overloads end in bind, which
 * runs the ten lookups in a fixed order and throws a NullPointerException naming the first ID it
 * cannot find. Because alReviewLinLayout and rootView refer to the same object, changes made
 * through either field act on the same view.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;

public final class AlReviewBinding implements ViewBinding {

    /**
     * Refers to the same object as alReviewLinLayout, and is exposed through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button alReviewBtEditcancel;

    @NonNull
    public final Button alReviewBtInit;

    @NonNull
    public final Button alReviewBtSendORok;

    @NonNull
    public final ImageView alReviewImgBody;

    @NonNull
    public final ImageView alReviewImgEditcancelShadow;

    @NonNull
    public final ImageView alReviewImgRotateShadow;

    @NonNull
    public final ImageButton alReviewImgbtPen;

    @NonNull
    public final ImageButton alReviewImgbtRotation;

    /**
     * This is not a separate child: bind fills it with the root LinearLayout, not with a view
     * found by ID.
     */
    @NonNull
    public final LinearLayout alReviewLinLayout;

    @NonNull
    public final RelativeLayout alReviewRelBody;

    @NonNull
    public final RelativeLayout alReviewRelDraw;

    /**
     * bind passes the same root object as both rootView and alReviewLinLayout. Arguments are
     * stored without null checks because bind has already checked each looked-up view.
     */
    private AlReviewBinding(  // 생성자
            @NonNull LinearLayout rootView,
            @NonNull Button alReviewBtEditcancel,
            @NonNull Button alReviewBtInit,
            @NonNull Button alReviewBtSendORok,
            @NonNull ImageView alReviewImgBody,
            @NonNull ImageView alReviewImgEditcancelShadow,
            @NonNull ImageView alReviewImgRotateShadow,
            @NonNull ImageButton alReviewImgbtPen,
            @NonNull ImageButton alReviewImgbtRotation,
            @NonNull LinearLayout alReviewLinLayout,
            @NonNull RelativeLayout alReviewRelBody,
            @NonNull RelativeLayout alReviewRelDraw) {
        this.rootView = rootView;
        this.alReviewBtEditcancel = alReviewBtEditcancel;
        this.alReviewBtInit = alReviewBtInit;
        this.alReviewBtSendORok = alReviewBtSendORok;
        this.alReviewImgBody = alReviewImgBody;
        this.alReviewImgEditcancelShadow = alReviewImgEditcancelShadow;
        this.alReviewImgRotateShadow = alReviewImgRotateShadow;
        this.alReviewImgbtPen = alReviewImgbtPen;
        this.alReviewImgbtRotation = alReviewImgbtRotation;
        this.alReviewLinLayout = alReviewLinLayout;
        this.alReviewRelBody = alReviewRelBody;
        this.alReviewRelDraw = alReviewRelDraw;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout that bind received, the same object held in alReviewLinLayout.
        return rootView;
    }

    @NonNull
    public static AlReviewBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes are ignored and the view is left
        // unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; a non-null parent only supplies layout params
        // for the root.
        View root = inflater.inflate(R.layout.al_review, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlReviewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id always holds the ID being searched, so a break names the missing view. Lookups go
        // from al_review_bt_editcancel to al_review_Rel_draw, and the first one absent is
        // reported.
        missingId: {
            id = R.id.al_review_bt_editcancel;
            // A view with this ID but another class throws ClassCastException rather than
            // breaking out.
            Button alReviewBtEditcancel = ViewBindings.findChildViewById(rootView, id);
            if (alReviewBtEditcancel == null) {
                break missingId;
            }

            // Resource IDs are case-sensitive, so the mixed-case name al_review_bt_Init must match
            // the layout exactly. The same holds for al_review_bt_sendORok, al_review_Rel_Body and
            // al_review_Rel_draw.
            id = R.id.al_review_bt_Init;
            Button alReviewBtInit = ViewBindings.findChildViewById(rootView, id);
            if (alReviewBtInit == null) {
                break missingId;
            }

            id = R.id.al_review_bt_sendORok;
            Button alReviewBtSendORok = ViewBindings.findChildViewById(rootView, id);
            if (alReviewBtSendORok == null) {
                break missingId;
            }

            id = R.id.al_review_img_body;
            ImageView alReviewImgBody = ViewBindings.findChildViewById(rootView, id);
            if (alReviewImgBody == null) {
                break missingId;
            }

            id = R.id.al_review_img_editcancel_shadow;
            ImageView alReviewImgEditcancelShadow = ViewBindings.findChildViewById(rootView, id);
            if (alReviewImgEditcancelShadow == null) {
                break missingId;
            }

            id = R.id.al_review_img_rotate_shadow;
            ImageView alReviewImgRotateShadow = ViewBindings.findChildViewById(rootView, id);
            if (alReviewImgRotateShadow == null) {
                break missingId;
            }

            id = R.id.al_review_imgbt_pen;
            ImageButton alReviewImgbtPen = ViewBindings.findChildViewById(rootView, id);
            if (alReviewImgbtPen == null) {
                break missingId;
            }

            id = R.id.al_review_imgbt_rotation;
            ImageButton alReviewImgbtRotation = ViewBindings.findChildViewById(rootView, id);
            if (alReviewImgbtRotation == null) {
                break missingId;
            }

            // No ID lookup and no null check happen here, so id keeps the previous value. If the
            // root is not a LinearLayout, this cast throws ClassCastException, and the Rel_Body
            // and Rel_draw lookups never run.
            LinearLayout alReviewLinLayout = (LinearLayout) rootView;

            id = R.id.al_review_Rel_Body;
            RelativeLayout alReviewRelBody = ViewBindings.findChildViewById(rootView, id);
            if (alReviewRelBody == null) {
                break missingId;
            }

            id = R.id.al_review_Rel_draw;
            RelativeLayout alReviewRelDraw = ViewBindings.findChildViewById(rootView, id);
            if (alReviewRelDraw == null) {
                break missingId;
            }

            // This cast repeats one that already succeeded for alReviewLinLayout, so it cannot
            // fail here. The root is therefore passed twice, as rootView and as alReviewLinLayout.
            return new AlReviewBinding((LinearLayout) rootView, alReviewBtEditcancel, alReviewBtInit,
                    alReviewBtSendORok, alReviewImgBody, alReviewImgEditcancelShadow,
                    alReviewImgRotateShadow, alReviewImgbtPen, alReviewImgbtRotation,
                    alReviewLinLayout, alReviewRelBody, alReviewRelDraw);
        }
        // Turns the numeric ID left in id into its resource name. This line is never reached
        // through the alReviewLinLayout step, because that step cannot break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
