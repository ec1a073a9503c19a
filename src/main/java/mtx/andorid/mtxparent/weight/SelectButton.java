/*
 * Wraps a Button inflated from view_select_button, with its text and click listener set at
 * construction. Callers take the button from getSelectButton and place it themselves.
 */
package mtx.andorid.mtxparent.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import mtx.andorid.mtxparent.R;

public class SelectButton {
    private Button selectButton;

    public SelectButton(Context context, String text, View.OnClickListener listener) {

        // Inflated with no parent and not attached, so the root's layout_ attributes are not
        // applied and nothing shows until the caller places the button.
        View view = LayoutInflater.from(context).inflate(R.layout.view_select_button, null, false);

        selectButton = (Button) view.findViewById(R.id.select_button);
        selectButton.setText(text);
        selectButton.setOnClickListener(listener);

    }

    public Button getSelectButton() {
        return selectButton;
    }
}
