package jaltetix.itemtracker.Utils;

import java.util.List;

/**
 * Paging of lists. Pages count from 1.
 */
public class Utils {

    // A page is valid when it is at least 1 and holds at least one entry
    public static boolean isPageValid(List<?> list, int page, int size) {
        return page > 0 && (page - 1) * size < list.size();
    }

    // The entries of a page, empty for a page past the end
    public static <T> List<T> getItemsInPage(List<T> list, int page, int size) {
        int from = Math.min((page - 1) * size, list.size());
        return list.subList(from, Math.min(from + size, list.size()));
    }
}
