package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.security.MessageDigest;

/**
 * A resource transformation that wraps another {@link ResourceTransform} so that it operates on a
 * bitmap converted from a drawable resource, and wraps the result back into a drawable resource.
 * If the drawable cannot be converted, the original resource is returned unless
 * {@code fallbackToOriginal} is set, in which case an error is raised.
 */
public final class DrawableToBitmapTransformation implements ResourceTransform {
  public final ResourceTransform wrapped;
  public final boolean fallbackToOriginal;

  public DrawableToBitmapTransformation(ResourceTransform wrapped, boolean fallbackToOriginal) {
    this.wrapped = wrapped;
    this.fallbackToOriginal = fallbackToOriginal;
  }

  @Override
  public PooledResource transform(Context context, PooledResource resource, int outWidth, int outHeight) {
    // The converted bitmap is taken from the shared pool of this context's Glide instance.
    BitmapPool bitmapPool = com.bumptech.glide.a.a(context).b;
    Drawable drawable = (Drawable) resource.get();
    WrappedBitmapResource bitmapResource = DrawableConverter.convert(bitmapPool, drawable, outWidth, outHeight);
    // A null result means the drawable could not be turned into a bitmap.
    if (bitmapResource == null) {
      if (fallbackToOriginal) {
        ErrorThrower.throwIllegalArgumentDetail("Unable to convert ", drawable, " to a Bitmap");
        return null;
      } else {
        return resource;
      }
    }
    PooledResource transformed = wrapped.transform(context, bitmapResource, outWidth, outHeight);

    // A different resource means the wrapped transform produced new pixels, which are wrapped back
    // into a drawable resource.
    if (!transformed.equals(bitmapResource)) {
      return new WrappedBitmapResource(context.getResources(), transformed);
    } else {
      // An unchanged result is only the temporary converted bitmap. It is recycled, and the caller
      // gets its original resource.
      transformed.recycle();
      return resource;
    }
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Only the wrapped transform feeds the key, so fallbackToOriginal does not change the cache
    // key.
    wrapped.updateDiskCacheKey(messageDigest);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof DrawableToBitmapTransformation) {
      DrawableToBitmapTransformation other = (DrawableToBitmapTransformation) o;
      // Like hashCode, equality ignores fallbackToOriginal.
      return wrapped.equals(other.wrapped);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return wrapped.hashCode();
  }
}
