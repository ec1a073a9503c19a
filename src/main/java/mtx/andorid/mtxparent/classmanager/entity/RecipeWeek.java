/*
 * Data classes for a month of recipes, where each week is a title and a page URL.
 */
package mtx.andorid.mtxparent.classmanager.entity;

import common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A month of recipes: its title and one page per week.
 */
public class RecipeWeek extends BaseEntity {

    private String yearAndMonth;
    private List<WeekRecipeItem> weekRecipeItems;

    public String getYearAndMonth() {
        return yearAndMonth;
    }

    public List<WeekRecipeItem> getWeekRecipeItems() {
        // A missing list gives a new empty list on each call, so additions to it are lost.
        return weekRecipeItems == null ? new ArrayList<WeekRecipeItem>() : weekRecipeItems;
    }

    public static class WeekRecipeItem extends BaseEntity {
        private String title;
        private String pageUrl;

        public String getTitle() {
            return title;
        }

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
