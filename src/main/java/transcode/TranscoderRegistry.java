/*
 * Keeps one list of registered items and answers lookups over it, with the variant deciding the
 * element type. TranscoderEntry items serve getTranscoder and findMatchingEntries,
 * ViewIndexCallback items serve getTranscoderFactory and findMatchingFactories, and
 * TrimPathContent items serve applyTrimPaths. The constructor only creates an empty list, so items
 * come from callers adding to the public transcoders field. Mixing element types breaks the casts
 * inside the lookups. Each class lookup is synchronized on the registry instance.
 */
package transcode;

import app.graphics.PathUtils;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import app.convert.ViewIndexCallback;

import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.ArrayList;
import java.util.Iterator;

import com.airbnb.lottie.animation.content.TrimPathContent;

public final class TranscoderRegistry {
   // Selects which kind of entries the shared list holds and which lookup findMatches uses.
   public final int variant;
   public final ArrayList transcoders;

   /**
    * Returns one copy of outputClass per matching entry, so the list size counts matches rather
    * than naming resource classes. For example, with entries Bitmap→byte[] and Object→byte[], the
    * query (Bitmap, byte[]) yields [byte[], byte[]]. An assignable pair such as (Bitmap, Object)
    * yields just [Object] without scanning, and no match yields an empty list.
    */
   private final synchronized ArrayList findMatchingEntries(Class sourceClass, Class outputClass) {
      ArrayList matches = new ArrayList();
      if (outputClass.isAssignableFrom(sourceClass)) {
         matches.add(outputClass);
         return matches;
      } else {
         Iterator iterator = this.transcoders.iterator();

         while(iterator.hasNext()) {
            TranscoderEntry entry = (TranscoderEntry)iterator.next();
            if (entry.sourceClass.isAssignableFrom(sourceClass) && outputClass.isAssignableFrom(entry.resourceClass)) {
               matches.add(outputClass);
            }
         }

         return matches;
      }
   }

   /**
    * Same counting rule as findMatchingEntries, applied to ViewIndexCallback elements.
    */
   private final synchronized ArrayList findMatchingFactories(Class sourceClass, Class outputClass) {
      ArrayList matches = new ArrayList();
      if (outputClass.isAssignableFrom(sourceClass)) {
         matches.add(outputClass);
         return matches;
      } else {
         Iterator iterator = this.transcoders.iterator();

         while(iterator.hasNext()) {
            ViewIndexCallback entry = (ViewIndexCallback)iterator.next();
            if (entry.sourceClass.isAssignableFrom(sourceClass) && outputClass.isAssignableFrom(entry.resourceClass)) {
               matches.add(outputClass);
            }
         }

         return matches;
      }
   }

   /**
    * All four branches, and any unlisted variant, build the same empty list; the variant is read
    * later by findMatches.
    */
   public TranscoderRegistry(int variant) {
      this.variant = variant;
      switch(variant) {
      case 1:
         this.transcoders = new ArrayList();
         return;
      case 2:
         this.transcoders = new ArrayList();
         return;
      case 3:
         this.transcoders = new ArrayList();
         return;
      default:
         this.transcoders = new ArrayList();
      }
   }

   /**
    * Walks the list from last to first, skips null or hidden items, and trims the path once per
    * remaining item. Start and end arrive as percentages and offset as degrees, so start 25, end
    * 75 and offset 90 become 0.25, 0.75 and 0.25.
    */
   public void applyTrimPaths(Path path) {
      ArrayList trimPaths = this.transcoders;

      for(int i = trimPaths.size() - 1; i >= 0; --i) {
         TrimPathContent trimPath = (TrimPathContent)trimPaths.get(i);
         PathMeasure measure = PathUtils.MEASURE;
         if (trimPath != null && !trimPath.isHidden()) {
            float start = trimPath.getStart().getValue() / 100.0F;
            float end = trimPath.getEnd().getValue() / 100.0F;
            PathUtils.trimPath(path, start, end, trimPath.getOffset().getValue() / 360.0F);
         }
      }

   }

   /**
    * A source that is already a subtype of the output gets the shared pass-through instance.
    * Otherwise the first entry in list order wins if its source class is a supertype of the
    * request and its resource class a subtype of the output, so registration order decides ties.
    * Entry Bitmap→byte[] matches (Bitmap, byte[]) but not (Drawable, byte[]). With no match, an
    * IllegalArgumentException names both classes.
    */
   public synchronized ResourceTranscoder getTranscoder(Class sourceClass, Class outputClass) {
      if (outputClass.isAssignableFrom(sourceClass)) {
         return PassThroughTranscoder.IDENTITY;
      } else {
         Iterator iterator = this.transcoders.iterator();

         while(true) {
            TranscoderEntry entry;
            do {
               do {
                  if (!iterator.hasNext()) {
                     StringBuilder message = new StringBuilder("No transcoder registered to transcode from ");
                     message.append(sourceClass);
                     message.append(" to ");
                     message.append(outputClass);
                     throw new IllegalArgumentException(message.toString());
                  }

                  entry = (TranscoderEntry)iterator.next();
               } while(!entry.sourceClass.isAssignableFrom(sourceClass));
            } while(!outputClass.isAssignableFrom(entry.resourceClass));

            return entry.transcoder;
         }
      }
   }

   /**
    * Same lookup as getTranscoder over ViewIndexCallback entries. It returns the entry's factory,
    * or UnitTranscoder.get() for an assignable pair.
    */
   public synchronized com.bumptech.glide.load.resource.transcode.ResourceTranscoder getTranscoderFactory(Class sourceClass, Class outputClass) {
      if (outputClass.isAssignableFrom(sourceClass)) {
         return UnitTranscoder.get();
      } else {
         Iterator iterator = this.transcoders.iterator();

         while(true) {
            ViewIndexCallback entry;
            do {
               do {
                  if (!iterator.hasNext()) {
                     StringBuilder message = new StringBuilder("No transcoder registered to transcode from ");
                     message.append(sourceClass);
                     message.append(" to ");
                     message.append(outputClass);
                     throw new IllegalArgumentException(message.toString());
                  }

                  entry = (ViewIndexCallback)iterator.next();
               } while(!entry.sourceClass.isAssignableFrom(sourceClass));
            } while(!outputClass.isAssignableFrom(entry.resourceClass));

            return entry.factory;
         }
      }
   }

   public ArrayList findMatches(Class sourceClass, Class outputClass) {
      // Variant 0 reads the list as TranscoderEntry elements; every other variant reads it as
      // ViewIndexCallback elements.
      switch(this.variant) {
      case 0:
         return this.findMatchingEntries(sourceClass, outputClass);
      default:
         return this.findMatchingFactories(sourceClass, outputClass);
      }
   }
}
