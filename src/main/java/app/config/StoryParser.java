/*
 * Parses one story XML. A story element with status OK creates a NewsItem with its pnac and story
 * date, and the enabled flag records whether the status was OK. The fulltext element's text then
 * becomes that item's story content, with wrapped lines rejoined.
 */
package app.config;

import android.text.TextUtils;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.quote3.NewsItem;
import app.util2.BaseXmlParser;

public final class StoryParser extends BaseXmlParser {
   public NewsItem currentHeadline;

   public StoryParser() {
      this.currentHeadline = null;
      this.timeZoneOffset = 0;
   }

   @Override
   public final void onEndTag(String tag) {
      // end tags carry no data for a story
   }

   @Override
   public final void onStartTag(String tag, HashMap attributes) {
      if(tag.equals("story")) {
         String pnac = BaseXmlParser.getStringOrDefault("pnac", null, attributes);
         Date storyDate = this.getDate("storydatetime", "MM/dd/yyyy HH:mm:ss", attributes);
         String status = BaseXmlParser.getStringOrDefault("status", null, attributes);
         boolean ok;
         // Status is matched case-insensitively. Any other or missing status creates no item, so
         // fulltext is ignored unless an earlier story element set one.
         if(!TextUtils.isEmpty(status) && status.toUpperCase(Locale.US).equals("OK")) {
            this.currentHeadline = new NewsItem(pnac);
            this.currentHeadline.setNewsDate(storyDate);
            ok = true;
         } else {
            ok = false;
         }

         this.enabled = ok;
      }
   }

   @Override
   public final void onText(String tag, String text) {
      if(this.currentHeadline != null && text != null) {
         if(tag.equals("fulltext")) {
            StringBuilder builder = new StringBuilder();
            for(String line : text.split("\\r?\\n")) {
               byte[] bytes = line.getBytes(Charset.forName("UTF-8"));
               builder.append(line);
               // short lines end a paragraph, full-width lines are joined with the next one
               if(bytes == null || bytes.length < 39) {
                  builder.append("\r\n");
               }
            }

            this.currentHeadline.setStoryContent(builder.toString());
         }
      }
   }
}
