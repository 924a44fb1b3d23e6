/*
 * Receives a loaded list; JsonResponseHandler passes BankItem rows through it.
 */
package app.core;

import java.util.ArrayList;

public interface  ArrayListCallback {
    void onListLoaded(ArrayList list);
}
