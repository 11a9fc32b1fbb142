/*
 * Deletion results: success carries no data, and errors also reach onFailure.
 */
package view;

public interface DeleteAccountView extends ServiceView {

    void onDeleteAccountSuccess();

    void onDeleteAccountFailure(int code, String msg);
}
