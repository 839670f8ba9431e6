/*
 * Opens the result activity for page 12 and passes the band spinner's selected position as the
 * Band extra; nothing else is read or checked.
 */
package app.antenna.ui;

import android.content.Intent;
import android.view.View;

import com.zalvonix.cantennator.ActivityResult;

public final class SquareEllipseClickListener implements View.OnClickListener {

	public final SquareEllipseFragment fragment;

	public SquareEllipseClickListener(SquareEllipseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent (fragment.getContext(), ActivityResult.class);
		intent.putExtra("pageNumber", 12);
		intent.putExtra("Band", fragment.bandSpinner.getSelectedItemPosition());
		fragment.startActivity(intent);
	}
	
}
