/*
 * Copies the generated style ids under their own names: popup-menu animations, application themes
 * and two single styles, so callers can pick a theme or an animation through one class.
 */
package app.res;

/**
 * Theme and style ids (R.style).
 */
public final class ThemeRes {
    /**
     * Eight menu animation styles, named by the way the menu moves and the side it is anchored to.
     */
    public static final int Animations_PopDownMenu_Center = R.style.Animations_PopDownMenu_Center;
    public static final int Animations_PopDownMenu_Left = R.style.Animations_PopDownMenu_Left;
    public static final int Animations_PopDownMenu_Right = R.style.Animations_PopDownMenu_Right;
    public static final int Animations_PopLeftMenu_Center = R.style.Animations_PopLeftMenu_Center;
    public static final int Animations_PopRightMenu_Center = R.style.Animations_PopRightMenu_Center;
    public static final int Animations_PopUpMenu_Center = R.style.Animations_PopUpMenu_Center;
    public static final int Animations_PopUpMenu_Left = R.style.Animations_PopUpMenu_Left;
    public static final int Animations_PopUpMenu_Right = R.style.Animations_PopUpMenu_Right;
    /**
     * Six application themes, four of them in the Branch set.
     */
    public static final int AppThemeBlack = R.style.AppThemeBlack;
    public static final int AppThemeBranchBlack = R.style.AppThemeBranchBlack;
    public static final int AppThemeBranchGold = R.style.AppThemeBranchGold;
    public static final int AppThemeBranchGreen = R.style.AppThemeBranchGreen;
    public static final int AppThemeBranchWhite = R.style.AppThemeBranchWhite;
    public static final int AppThemeWhite = R.style.AppThemeWhite;
    /**
     * The last two are single styles outside the menu and theme groups.
     */
    public static final int FundatRemarkVal = R.style.FundatRemarkVal;
    public static final int spinnerDropDownAnim = R.style.spinnerDropDownAnim;
}
