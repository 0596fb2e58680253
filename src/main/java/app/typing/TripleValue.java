/*
 * Holder with final fields that groups a StorageRef, an UploadedFile and a FileItem2 as first,
 * second and third, in constructor order.
 */
package app.typing;

import files.FileItem2;

import storage.StorageRef;

import upload.UploadedFile;

public final class TripleValue {
    public final StorageRef first;
    public final UploadedFile second;
    public final FileItem2 third;

    public TripleValue(StorageRef storageRef, UploadedFile uploadedFile, FileItem2 fileItem) {
        this.first = storageRef;
        this.second = uploadedFile;
        this.third = fileItem;
    }
}
