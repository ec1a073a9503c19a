/*
 * Builds one list row per month: a title plus a vertical stack of week entries, each a tappable
 * text view separated by thin divider lines. The views are created in code on every bind. Each
 * entry's click opens a web page screen with that week's title and page URL.
 */
package mtx.andorid.mtxparent.classmanager.adapater;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.SpUtil;

import java.util.List;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.classmanager.activity.RecipeWebActivity;
import mtx.andorid.mtxparent.classmanager.entity.RecipeWeek;

public class RecipeWeekAdapter extends BaseAdapter{

    private List<RecipeWeek> recipeWeeks;

    private Context context;

    public RecipeWeekAdapter(Context context, List<RecipeWeek> recipeWeeks){
        this.context = context;
        this.recipeWeeks = recipeWeeks;
    }

    @Override
    public int getCount(){
        return recipeWeeks.size();
    }

    @Override
    public RecipeWeek getItem(int position){
        return recipeWeeks.get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewItem item;
        if (convertView == null) {
            item = new ViewItem();
            // A recycled row keeps its holder in the view tag, so the two lookups happen only on
            // first inflation.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_teacher_contact_item, parent, false);
            item.monthTitle = (TextView) convertView.findViewById(R.id.recipe_title_text);
            item.weekContainer = (LinearLayout) convertView.findViewById(R.id.recipe_weeks_container);
            convertView.setTag(item);
        } else {
            item = (ViewItem) convertView.getTag();
        }

        item.monthTitle.setText(getItem(position).getYearAndMonth());
        // A recycled row still holds the week views of the row it showed before; without clearing,
        // new entries would be added after them.
        item.weekContainer.removeAllViews();
        if (recipeWeeks.size() > 0){
            for (int i = 0; i < getItem(position).getWeekRecipeItems().size(); i++){
                // A divider goes before every entry except the first, so n weeks give 2n - 1
                // children: three weeks give five.
                if (i > 0){
                    View line = new View(context);
                    line.setBackgroundColor(context.getResources().getColor(R.color.gray));
                    // Full width and 1 dp tall, converted to pixels with SpUtil.dip2px.
                    line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SpUtil.dip2px(context, 1)));
                    line.setPadding(SpUtil.dip2px(context, 10), 0, 0, 0);
                    item.weekContainer.addView(line);
                }
                TextView weekText = new TextView(context);
                weekText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // 10 dp on all four sides, converted once per entry.
                int padding = SpUtil.dip2px(context, 10);
                weekText.setPadding(padding, padding, padding, padding);
                weekText.setGravity(Gravity.CENTER_VERTICAL);
                weekText.setText(getItem(position).getWeekRecipeItems().get(i).getTitle());
                weekText.setTypeface(MtxParent.getAppTypeface());
                weekText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.press_bg));
                // Row and week indexes are stored on the view so the listener reads them at click
                // time instead of capturing them.
                weekText.setTag(R.id.tag_first, position);
                weekText.setTag(R.id.tag_second, i);
                weekText.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // Tags come back as Object; the cast unboxes the stored Integer.
                        int position = (int) v.getTag(R.id.tag_first);
                        int i = (int) v.getTag(R.id.tag_second);
                        Intent intent = new Intent(v.getContext(), RecipeWebActivity.class);
                        // The item is looked up again when clicked, so it reflects the list as it
                        // is at that moment.
                        intent.putExtra("title", getItem(position).getWeekRecipeItems().get(i).getTitle());
                        intent.putExtra("url", getItem(position).getWeekRecipeItems().get(i).getPageUrl());
                        v.getContext().startActivity(intent);
                    }
                });
                item.weekContainer.addView(weekText);
            }
        }

        return convertView;
    }

    /**
     * Holds the month title and the container that getView refills.
     */
    public class ViewItem{

        public TextView monthTitle;

        public LinearLayout weekContainer;
    }
}
