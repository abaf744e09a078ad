/*
 * Orders App entries alphabetically by title, ignoring letter case.
 */
package mig.applock.smart;

import java.util.Comparator;

public class IgnoreCaseComparator implements Comparator<App> {
	public int compare(App appA, App appB) {
		return appA.getTitle().compareToIgnoreCase(appB.getTitle());
	}
}
