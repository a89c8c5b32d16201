/*
 * Abstract base whose single method returns a File for a given album name.
 */
package com.brarelia.call.magic.photo.effects;

import java.io.File;

abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
