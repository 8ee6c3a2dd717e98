package com.android.flyerpoints;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int app_bg_title=0x7f05001d;

    public static final int bg_toolbar=0x7f050022;

    public static final int black=0x7f050023;

    public static final int font_main=0x7f05005d;

    public static final int purple_200=0x7f05023e;

    public static final int purple_500=0x7f05023f;

    public static final int purple_700=0x7f050240;

    public static final int skin_main_bg=0x7f050248;

    public static final int skin_main_font=0x7f050249;

    public static final int skin_main_font_grey=0x7f05024a;

    public static final int splash_agree=0x7f05024b;

    public static final int splash_disagree=0x7f05024c;

    public static final int teal_200=0x7f050253;

    public static final int teal_700=0x7f050254;

    public static final int white=0x7f05025a;
  }

  public static final class drawable {
    private drawable() {}

    public static final int alert_bg=0x7f070056;

    public static final int alert_bottom_button=0x7f070057;

    public static final int alert_bottom_button_normal=0x7f070058;

    public static final int alert_bottom_button_pressed=0x7f070059;

    public static final int alert_left_button=0x7f07005a;

    public static final int alert_left_button_normal=0x7f07005b;

    public static final int alert_left_button_pressed=0x7f07005c;

    public static final int alert_right_button=0x7f07005d;

    public static final int alert_right_button_normal=0x7f07005e;

    public static final int alert_right_button_pressed=0x7f07005f;

    public static final int background=0x7f070062;

    public static final int btn_splash_agree=0x7f07006b;

    public static final int btn_splash_disagree=0x7f07006c;

    public static final int dialog_background=0x7f070072;

    public static final int flyer_culture=0x7f070073;

    public static final int ic_launcher_background=0x7f070076;

    public static final int ic_launcher_foreground=0x7f070077;

    public static final int icon_close_black=0x7f07007f;

    public static final int icon_left_back=0x7f070080;

    public static final int icon_skin_back=0x7f070081;

    public static final int progress_bg=0x7f0700ab;

    public static final int spalsh_layer=0x7f0700ac;

    public static final int spalsh_logo=0x7f0700ad;

    public static final int white=0x7f0700b2;
  }

  public static final class id {
    private id() {}

    public static final int actionbar_back=0x7f080044;

    public static final int actionbar_center=0x7f080045;

    public static final int actionbar_finish=0x7f080046;

    public static final int actionbar_layout=0x7f080047;

    public static final int buttonLayout=0x7f080066;

    public static final int dialog_button_left=0x7f08009d;

    public static final int dialog_button_right=0x7f08009e;

    public static final int fl_agreement=0x7f0800c3;

    public static final int ll_root=0x7f0800f5;

    public static final int maskView=0x7f0800f6;

    public static final int mdialog_button_negative=0x7f08010d;

    public static final int mdialog_button_positive=0x7f08010e;

    public static final int mtv_message_alert=0x7f080130;

    public static final int mtv_titlte_alert=0x7f080131;

    public static final int scroll=0x7f08016a;

    public static final int statusbarutil_fake_status_bar_view=0x7f08019d;

    public static final int statusbarutil_translucent_view=0x7f08019e;

    public static final int tbs_web_pb=0x7f0801b2;

    public static final int tv_agree=0x7f0801d7;

    public static final int tv_agreement=0x7f0801d8;

    public static final int tv_disagree=0x7f0801d9;

    public static final int webLayout=0x7f0801e7;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main=0x7f0b001c;

    public static final int actvitiy_spalsh=0x7f0b001d;

    public static final int alertdialog_view=0x7f0b001e;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher=0x7f0d0000;
  }

  public static final class string {
    private string() {}

    public static final int app_name=0x7f0f001c;

    public static final int cancel=0x7f0f0020;

    public static final int dialog_permission_camera=0x7f0f0026;

    public static final int dialog_permission_image=0x7f0f0027;

    public static final int ensure=0x7f0f0028;

    public static final int warm_tips=0x7f0f0088;
  }

  public static final class style {
    private style() {}

    public static final int Theme_FlyerPoints=0x7f1001f4;

    public static final int Theme_Start=0x7f10023e;

    public static final int alertView=0x7f1003fc;
  }
}
