/*
 * Keeps the application context and a dispose result list that starts empty and is not touched
 * elsewhere in this class.
 */
package pl.ralririo.smokorder.repository;

import android.content.Context;

import java.util.ArrayList;

import pl.ralririo.smokorder.model.DisposeResult;

public class DisposeRepository {

    ArrayList<DisposeResult> disposeResults = new ArrayList<>();

    Context context;

    public DisposeRepository(Context context) {
        this.context = context;
    }
}
