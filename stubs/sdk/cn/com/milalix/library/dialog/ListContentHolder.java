/*
 * Stand-in for the maker's dialog library cn.com.milalix.library.dialog (served by no registry; known only from
 * its call sites). Its layout and ids (dialogplus_*) are in the app's res, as an AAR's would be merged.
 * ListContentHolder: a list, like ListHolder.
 */
package cn.com.milalix.library.dialog;

public class ListContentHolder extends ListHolder {
}
