/*
 * Makes asset loaders that read through the held AssetManager and keep a link back to this
 * factory; the kind given at construction selects the switch branch used when creating a loader.
 */
package unnamed;

import android.content.res.AssetManager;

public final class AssetLoaderFactory implements ModelLoaderFactory {
  public final AssetManager assetManager;
  public final int kind;
  public AssetLoaderFactory(AssetManager assetManager, int i) {
    this.kind = i;
    this.assetManager = assetManager;
  }

  @Override
  public final ModelLoader createLoader(ModelInput modelInput) {
    switch (this.kind) {
      case 0:
        return new AssetLoader(this.assetManager, this);
      default:
        return new AssetLoader(this.assetManager, this);
    }
  }
}
