package com.bradeno.www.piano;

/** Application resource ID's. */
public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int recount = 0x7f030000; // array
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f060021; // color
    public static int blueSky = 0x7f060022; // color
    public static int colorAccent = 0x7f06002f; // color
    public static int colorPrimary = 0x7f060030; // color
    public static int colorPrimaryDark = 0x7f060031; // color
    public static int white = 0x7f060282; // color
  }

  public static final class drawable {
    private drawable() {}

    public static int abpart_exit = 0x7f080077; // drawable
    public static int abpart_open = 0x7f080078; // drawable
    public static int btn_back_normal = 0x7f08007b; // drawable
    public static int btn_back_select = 0x7f08007c; // drawable
    public static int btn_hand_all = 0x7f080081; // drawable
    public static int btn_hand_lft = 0x7f080082; // drawable
    public static int btn_hand_non = 0x7f080083; // drawable
    public static int btn_hand_rht = 0x7f080084; // drawable
    public static int btn_more_abpart = 0x7f080085; // drawable
    public static int btn_more_abpart_l = 0x7f080086; // drawable
    public static int btn_more_follow = 0x7f080087; // drawable
    public static int btn_more_follow_l = 0x7f080088; // drawable
    public static int btn_more_normal = 0x7f080089; // drawable
    public static int btn_more_pageof = 0x7f08008a; // drawable
    public static int btn_more_pageof_l = 0x7f08008b; // drawable
    public static int btn_more_pdf = 0x7f08008c; // drawable
    public static int btn_more_pdf_l = 0x7f08008d; // drawable
    public static int btn_more_print = 0x7f08008e; // drawable
    public static int btn_more_print_l = 0x7f08008f; // drawable
    public static int btn_more_scoreof = 0x7f080090; // drawable
    public static int btn_more_scoreof_l = 0x7f080091; // drawable
    public static int btn_more_screen = 0x7f080092; // drawable
    public static int btn_more_screen_l = 0x7f080093; // drawable
    public static int btn_more_select = 0x7f080094; // drawable
    public static int btn_more_settings = 0x7f080095; // drawable
    public static int btn_more_settings_l = 0x7f080096; // drawable
    public static int btn_play_pause = 0x7f080097; // drawable
    public static int btn_play_play = 0x7f080098; // drawable
    public static int btn_play_stop = 0x7f080099; // drawable
    public static int btn_speed_normal = 0x7f08009e; // drawable
    public static int btn_stop_select = 0x7f08009f; // drawable
    public static int exit = 0x7f0800a5; // drawable
    public static int ic_launcher_background = 0x7f0800aa; // drawable
    public static int playtimer = 0x7f0800fa; // drawable
    public static int welcome = 0x7f0800fe; // drawable
  }

  public static final class id {
    private id() {}

    public static int BTN_BACK = 0x7f090003; // id
    public static int BTN_FOLL = 0x7f090004; // id
    public static int BTN_MORE = 0x7f090005; // id
    public static int BTN_MORE_ABPART = 0x7f090006; // id
    public static int BTN_PLAY = 0x7f090007; // id
    public static int BTN_SPED = 0x7f090008; // id
    public static int ImageRecount = 0x7f09000b; // id
    public static int LstFile = 0x7f09000c; // id
    public static int Spin = 0x7f090014; // id
    public static int ViewGroup = 0x7f090017; // id
    public static int ViewScore = 0x7f090018; // id
    public static int btn_private_no = 0x7f09006d; // id
    public static int btn_private_ok = 0x7f09006e; // id
    public static int btn_wnd_more_abpart = 0x7f09006f; // id
    public static int btn_wnd_more_mode = 0x7f090070; // id
    public static int btn_wnd_more_pdf = 0x7f090071; // id
    public static int btn_wnd_more_print = 0x7f090072; // id
    public static int btn_wnd_more_scoreof = 0x7f090073; // id
    public static int btn_wnd_more_settings = 0x7f090074; // id
    public static int btn_wnd_settings_exit = 0x7f090075; // id
    public static int btn_wnd_stop_stop = 0x7f090076; // id
    public static int mode_list = 0x7f09011f; // id
    public static int progress_bar = 0x7f090166; // id
    public static int radio_btn_slide = 0x7f09016a; // id
    public static int radio_btn_vert = 0x7f09016b; // id
    public static int textView32 = 0x7f0901d5; // id
    public static int textView3333 = 0x7f0901d6; // id
    public static int text_private_txt = 0x7f0901da; // id
    public static int txt_wnd_settings_title = 0x7f0901f1; // id
    public static int txt_wnd_slide_mode = 0x7f0901f2; // id
    public static int txt_wnd_sped_show = 0x7f0901f3; // id
    public static int version_new = 0x7f0901f9; // id
    public static int version_now = 0x7f0901fa; // id
    public static int view_wnd_settings_sp = 0x7f090202; // id
    public static int wv = 0x7f09020c; // id
  }

  public static final class layout {
    private layout() {}

    public static int activity_html = 0x7f0c001c; // layout
    public static int activity_main = 0x7f0c001d; // layout
    public static int activity_splash = 0x7f0c001e; // layout
    public static int dlgprivacy = 0x7f0c002f; // layout
    public static int dlgsetting = 0x7f0c0030; // layout
    public static int dlgxmllist = 0x7f0c0031; // layout
    public static int dropdown_stytle = 0x7f0c0032; // layout
    public static int spinner_item = 0x7f0c006f; // layout
    public static int wnd_absc = 0x7f0c0071; // layout
    public static int wnd_foll = 0x7f0c0072; // layout
    public static int wnd_more = 0x7f0c0073; // layout
    public static int wnd_settings = 0x7f0c0074; // layout
    public static int wnd_stop = 0x7f0c0075; // layout
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000; // mipmap
    public static int ic_launcher_round = 0x7f0e0001; // mipmap
  }

  public static final class raw {
    private raw() {}

    public static int n021 = 0x7f100000; // raw
    public static int n022 = 0x7f100001; // raw
    public static int n023 = 0x7f100002; // raw
    public static int n024 = 0x7f100003; // raw
    public static int n025 = 0x7f100004; // raw
    public static int n026 = 0x7f100005; // raw
    public static int n027 = 0x7f100006; // raw
    public static int n028 = 0x7f100007; // raw
    public static int n029 = 0x7f100008; // raw
    public static int n030 = 0x7f100009; // raw
    public static int n031 = 0x7f10000a; // raw
    public static int n032 = 0x7f10000b; // raw
    public static int n033 = 0x7f10000c; // raw
    public static int n034 = 0x7f10000d; // raw
    public static int n035 = 0x7f10000e; // raw
    public static int n036 = 0x7f10000f; // raw
    public static int n037 = 0x7f100010; // raw
    public static int n038 = 0x7f100011; // raw
    public static int n039 = 0x7f100012; // raw
    public static int n040 = 0x7f100013; // raw
    public static int n041 = 0x7f100014; // raw
    public static int n042 = 0x7f100015; // raw
    public static int n043 = 0x7f100016; // raw
    public static int n044 = 0x7f100017; // raw
    public static int n045 = 0x7f100018; // raw
    public static int n046 = 0x7f100019; // raw
    public static int n047 = 0x7f10001a; // raw
    public static int n048 = 0x7f10001b; // raw
    public static int n049 = 0x7f10001c; // raw
    public static int n050 = 0x7f10001d; // raw
    public static int n051 = 0x7f10001e; // raw
    public static int n052 = 0x7f10001f; // raw
    public static int n053 = 0x7f100020; // raw
    public static int n054 = 0x7f100021; // raw
    public static int n055 = 0x7f100022; // raw
    public static int n056 = 0x7f100023; // raw
    public static int n057 = 0x7f100024; // raw
    public static int n058 = 0x7f100025; // raw
    public static int n059 = 0x7f100026; // raw
    public static int n060 = 0x7f100027; // raw
    public static int n061 = 0x7f100028; // raw
    public static int n062 = 0x7f100029; // raw
    public static int n063 = 0x7f10002a; // raw
    public static int n064 = 0x7f10002b; // raw
    public static int n065 = 0x7f10002c; // raw
    public static int n066 = 0x7f10002d; // raw
    public static int n067 = 0x7f10002e; // raw
    public static int n068 = 0x7f10002f; // raw
    public static int n069 = 0x7f100030; // raw
    public static int n070 = 0x7f100031; // raw
    public static int n071 = 0x7f100032; // raw
    public static int n072 = 0x7f100033; // raw
    public static int n073 = 0x7f100034; // raw
    public static int n074 = 0x7f100035; // raw
    public static int n075 = 0x7f100036; // raw
    public static int n076 = 0x7f100037; // raw
    public static int n077 = 0x7f100038; // raw
    public static int n078 = 0x7f100039; // raw
    public static int n079 = 0x7f10003a; // raw
    public static int n080 = 0x7f10003b; // raw
    public static int n081 = 0x7f10003c; // raw
    public static int n082 = 0x7f10003d; // raw
    public static int n083 = 0x7f10003e; // raw
    public static int n084 = 0x7f10003f; // raw
    public static int n085 = 0x7f100040; // raw
    public static int n086 = 0x7f100041; // raw
    public static int n087 = 0x7f100042; // raw
    public static int n088 = 0x7f100043; // raw
    public static int n089 = 0x7f100044; // raw
    public static int n090 = 0x7f100045; // raw
    public static int n091 = 0x7f100046; // raw
    public static int n092 = 0x7f100047; // raw
    public static int n093 = 0x7f100048; // raw
    public static int n094 = 0x7f100049; // raw
    public static int n095 = 0x7f10004a; // raw
    public static int n096 = 0x7f10004b; // raw
    public static int n097 = 0x7f10004c; // raw
    public static int n098 = 0x7f10004d; // raw
    public static int n099 = 0x7f10004e; // raw
    public static int n100 = 0x7f10004f; // raw
    public static int n101 = 0x7f100050; // raw
    public static int n102 = 0x7f100051; // raw
    public static int n103 = 0x7f100052; // raw
    public static int n104 = 0x7f100053; // raw
    public static int n105 = 0x7f100054; // raw
    public static int n106 = 0x7f100055; // raw
    public static int n107 = 0x7f100056; // raw
    public static int n108 = 0x7f100057; // raw
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f11001c; // string
    public static int btn_ab = 0x7f110024; // string
    public static int btn_advance = 0x7f110025; // string
    public static int btn_back = 0x7f110026; // string
    public static int btn_fallow = 0x7f110027; // string
    public static int btn_more = 0x7f110028; // string
    public static int btn_open = 0x7f110029; // string
    public static int btn_pause = 0x7f11002a; // string
    public static int btn_play = 0x7f11002b; // string
    public static int btn_speed = 0x7f11002c; // string
    public static int btn_stop = 0x7f11002d; // string
    public static int debug_out = 0x7f110032; // string
    public static int menu_btn_absc_apart = 0x7f11005c; // string
    public static int menu_btn_absc_bpart = 0x7f11005d; // string
    public static int menu_btn_absc_cancel = 0x7f11005e; // string
    public static int menu_btn_follow_lft = 0x7f11005f; // string
    public static int menu_btn_follow_rht = 0x7f110060; // string
    public static int menu_btn_more_pagesof = 0x7f110061; // string
    public static int menu_btn_more_pdffile = 0x7f110062; // string
    public static int menu_btn_more_print = 0x7f110063; // string
    public static int menu_btn_more_scoreof = 0x7f110064; // string
    public static int menu_btn_more_through = 0x7f110065; // string
    public static int menu_btn_play_pause = 0x7f110066; // string
    public static int menu_btn_play_play = 0x7f110067; // string
    public static int menu_btn_play_stop = 0x7f110068; // string
    public static int menu_btn_sped_dn = 0x7f110069; // string
    public static int menu_txt_settings_recount = 0x7f11006a; // string
    public static int menu_txt_settings_title = 0x7f11006b; // string
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f120009; // style
  }

  public static final class xml {
    private xml() {}

    public static int file_paths = 0x7f140000; // xml
    public static int synth_device_info = 0x7f140001; // xml
  }
}
