/*
 * Shows weekly recipe entries grouped per month in a list. onCreate binds the adapter to an empty
 * list and posts one request. A successful response replaces the list contents and refreshes the
 * adapter, whose rows open each week's page.
 */
package mtx.andorid.mtxparent.classmanager.activity;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import common.requset.clz.ClassRequestCallback;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.classmanager.adapater.RecipeWeekAdapter;
import mtx.andorid.mtxparent.classmanager.entity.RecipeWeek;
import mtx.andorid.mtxparent.classmanager.request.RecipeWeekRequest;
import mtx.andorid.mtxparent.weight.ListViewForScrollView;

public class RecipeWeekListActivity extends BaseActivity{

    @ViewInject(R.id.recipe_week_list)
    private ListViewForScrollView listView;

    /**
     * Held by the adapter too, so it is edited in place rather than reassigned.
     */
    private List<RecipeWeek> recipeWeeks = new ArrayList<>();

    private RecipeWeekAdapter adapter;

    private RecipeWeekRequest recipeWeekRequest;

    private ClassRequestCallback<List<RecipeWeek>> callback = new ClassRequestCallback<List<RecipeWeek>>(){
        @Override
        public TypeToken<List<RecipeWeek>> getTypeToken(){
            return new TypeToken<List<RecipeWeek>>(){};
        }

        @Override
        public void onSuccess(ResponseData<List<RecipeWeek>> result){
            // Unlike the album screens, nothing is shown when the code is not "SUCCESS", and no
            // failure handler is overridden here.
            if ("SUCCESS".equals(result.getCode()) && result.getData() != null){
                // Clearing before adding replaces the contents, so a second success does not list
                // earlier weeks twice.
                recipeWeeks.clear();
                recipeWeeks.addAll(result.getData());
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_recipe_week_list);
        ViewUtils.inject(this);

        // The adapter must exist before the post, since onSuccess calls notifyDataSetChanged on
        // it.
        adapter = new RecipeWeekAdapter(RecipeWeekListActivity.this, recipeWeeks);
        listView.setAdapter(adapter);

        MapRequestData requestData = new MapRequestData();
        recipeWeekRequest = new RecipeWeekRequest<>(callback, requestData);
        recipeWeekRequest.doPost();
    }
}
