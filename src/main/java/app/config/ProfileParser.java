/*
 * Reads a configuration XML into two lists of Group objects, categories and rankings. A Config
 * element clears both lists, and each Category or Ranking element with an ID opens a Group.
 * Heading, Name, Field and Footnote elements mark which text slot is open, and text inside a Lang
 * element is stored in that slot under the language the Lang ID selects. On a closing Category or
 * Ranking, a clone of the group is kept if its name is non-empty. The closing Config sets enabled
 * only when both lists are non-empty.
 */
package app.config;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;

import app.lang.Language;
import app.model.Group;
import app.model2.OrderField;
import app.util2.BaseXmlParser;

public final class ProfileParser extends BaseXmlParser {
   public final ArrayList categories;
   public final ArrayList rankings;
   /**
    * Name of the open text-slot element, or null between such elements.
    */
   public String currentField;
   /**
    * Group being filled. It stays null when the Category or Ranking had an empty ID, and text is
    * then ignored.
    */
   public Group currentProfile;
   /**
    * Language of the open Lang element. It becomes None when Lang closes, which blocks text
    * outside a recognised Lang.
    */
   public Language currentLanguage;

   public ProfileParser() {
      this.categories = new ArrayList();
      this.rankings = new ArrayList();
      this.currentField = null;
      this.currentProfile = null;
      this.currentLanguage = null;
   }

   @Override
   public final void onEndTag(String tag) {
      Group profile;
      switch(tag) {
      case "Heading":
      case "Name":
      case "Field":
      case "Footnote":
         this.currentField = null;
         break;
      case "Ranking":
         profile = this.currentProfile;
         // Groups with an empty name are dropped. The working reference is cleared either way, so
         // the next element starts fresh.
         if(profile != null && !TextUtils.isEmpty(profile.name)) {
            this.rankings.add((Group) this.currentProfile.clone());
         }

         this.currentProfile = null;
         break;
      case "Lang":
         this.currentLanguage = Language.None;
         break;
      case "Category":
         profile = this.currentProfile;
         if(profile != null && !TextUtils.isEmpty(profile.name)) {
            this.categories.add((Group) this.currentProfile.clone());
         }

         this.currentProfile = null;
         break;
      case "Config":
         // For example, 3 categories and 0 rankings leave enabled false.
         this.enabled = this.categories.size() > 0 && this.rankings.size() > 0;
         break;
      default:
         break;
      }
   }

   @Override
   public final void onStartTag(String tag, HashMap attributes) {
      String id;
      switch(tag) {
      case "Heading":
      case "Name":
      case "Field":
      case "Footnote":
         this.currentField = tag;
         break;
      case "Ranking":
      case "Category":
         id = BaseXmlParser.getStringOrDefault("ID", null, attributes);
         if(!TextUtils.isEmpty(id)) {
            this.currentProfile = new Group(id);
         }
         break;
      case "Lang":
         id = BaseXmlParser.getStringOrDefault("ID", null, attributes);
         Language language = Language.None;
         if(!TextUtils.isEmpty(id)) {
            // Ids match exactly and case-sensitively here, so "zh-hk" gives None, unlike
            // StocksParser, which lower-cases the id first.
            switch(id) {
            case "en":
               language = Language.English;
               break;
            case "zh-CN":
               language = Language.SimplifiedChinese;
               break;
            case "zh-HK":
               language = Language.TraditionalChinese;
               break;
            default:
               break;
            }
         }

         this.currentLanguage = language;
         break;
      case "Config":
         this.categories.clear();
         this.rankings.clear();
         break;
      default:
         break;
      }
   }

   @Override
   public final void onText(String tag, String text) {
      if(text == null) {
         return;
      }

      // Text is stored only when a language, a slot and a group are all present. For example, a
      // Heading containing Lang ID "en" with text "X" writes X into extrasA for English and
      // notifies Heading.
      if(tag.equals("Lang") && !TextUtils.isEmpty(text)) {
         Language language = this.currentLanguage;
         if(language != Language.None && !TextUtils.isEmpty(this.currentField) && this.currentProfile != null) {
            Group profile = this.currentProfile;
            Language textLanguage = this.currentLanguage;
            switch(this.currentField) {
            case "Heading":
               if(textLanguage != Language.None) {
                  profile.extrasA.setText(textLanguage, text);
                  profile.notifyChanged(OrderField.Heading);
               }
               break;
            case "Name":
               if(textLanguage != Language.None) {
                  profile.extrasB.setText(textLanguage, text);
                  profile.notifyChanged(OrderField.Name);
               }
               break;
            case "Field":
               if(textLanguage != Language.None) {
                  profile.extrasC.setText(textLanguage, text);
                  profile.notifyChanged(OrderField.Field);
               }
               break;
            case "Footnote":
               if(textLanguage != Language.None) {
                  profile.extrasD.setText(textLanguage, text);
                  profile.notifyChanged(OrderField.Footnote);
               }
               break;
            default:
               break;
            }
         }
      }
   }
}
