package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.report.R;

/**
 * Holds the views of activity_report, the report screen.
 */
public final class ActivityReportBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final EditText etContent;
  @NonNull
  public final RecyclerView rvImage;
  @NonNull
  public final RecyclerView rvType;
  @NonNull
  public final TextView tvContentCount;
  @NonNull
  public final TextView tvContentHint;
  @NonNull
  public final TextView tvImageCount;
  @NonNull
  public final TextView tvSubmit;

  private ActivityReportBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    etContent = rootView.findViewById(R.id.et_content);
    rvImage = rootView.findViewById(R.id.rv_image);
    rvType = rootView.findViewById(R.id.rv_type);
    tvContentCount = rootView.findViewById(R.id.tv_content_count);
    tvContentHint = rootView.findViewById(R.id.tv_content_hint);
    tvImageCount = rootView.findViewById(R.id.tv_image_count);
    tvSubmit = rootView.findViewById(R.id.tv_submit);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_report, null, false);
    return new ActivityReportBinding((LinearLayout) root);
  }
}
