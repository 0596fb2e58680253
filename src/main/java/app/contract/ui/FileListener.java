/*
 * Callbacks for a tapped list position and for a tapped JSFile.
 */
package app.contract.ui;

import com.rendania.rendania.http.json.JSFile;

public interface FileListener {

    void onPositionClick(int position);

    void onFileClick(JSFile jsFile);
}
