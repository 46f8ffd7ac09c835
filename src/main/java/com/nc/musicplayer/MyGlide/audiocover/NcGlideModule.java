package com.nc.musicplayer.MyGlide.audiocover;

import android.content.Context;

import d.e.a.g_2;
import d.e.a.h_2;
import d.e.a.r.a;

import app.media.artwork.AlbumArtKey;
import app.media.artwork.ArtworkLoader;

import java.io.InputStream;

/**
 * Glide module whose only registration is album-art loading. The builder callback applies nothing.
 */
public class NcGlideModule implements a {

  @Override
  public void a(Context context, h_2 builder) {
    // No options to apply.
  }

  /**
   * Registers a new loader in the {@link g_2} to load audio album
   * art for the {@link AlbumArtKey} model class.
   */
  @Override
  public void b(Context context, g_2 glide) {
    // Binds the AlbumArtKey model to InputStream data through ArtworkLoader.Factory.
    glide.f(AlbumArtKey.class, InputStream.class, new ArtworkLoader.Factory());
  }
}
