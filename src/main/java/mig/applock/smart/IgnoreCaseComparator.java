package mig.applock.smart;

import java.util.Comparator;

/**
 * Orders apps by title without case, the order getFilterResult's prefix scan depends on.
 */
public class IgnoreCaseComparator implements Comparator<App> {
	public int compare(App strA, App strB) {
		return strA.getTitle().compareToIgnoreCase(strB.getTitle());
	}
}
