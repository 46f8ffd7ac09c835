package com.nc.musicplayer.MyGlide.audiocover;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import app.media.artwork.AlbumArtKey;
import app.media.artwork.ArtworkLoader;

import java.io.InputStream;

/**
 * Glide module whose only registration is album-art loading. The builder callback applies nothing.
 */
public class NcGlideModule implements GlideModule {

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // No options to apply.
  }

  /**
   * Registers a new loader in the {@link Glide} to load audio album
   * art for the {@link AlbumArtKey} model class.
   */
  @Override
  public void registerComponents(Context context, Glide glide) {
    // Binds the AlbumArtKey model to InputStream data through ArtworkLoader.Factory.
    glide.register(AlbumArtKey.class, InputStream.class, new ArtworkLoader.Factory());
  }
}
