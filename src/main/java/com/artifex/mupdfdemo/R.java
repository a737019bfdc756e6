package com.artifex.mupdfdemo;

public final class R {
    public static final class animator {
        public static final int info=0x7f050000;
    }
    public static final class color {
        public static final int busy_indicator=0x7f06001f;
        public static final int button_normal=0x7f060020;
        public static final int button_pressed=0x7f060021;
        public static final int canvas=0x7f06001c;
        public static final int page_indicator=0x7f06001e;
        public static final int seek_progress=0x7f060028;
        public static final int seek_thumb=0x7f060027;
        public static final int text_border_focused=0x7f060026;
        public static final int text_border_normal=0x7f060024;
        public static final int text_border_pressed=0x7f060025;
        public static final int text_normal=0x7f060022;
        public static final int text_pressed=0x7f060023;
        public static final int toolbar=0x7f06001d;
    }
    public static final class drawable {
        public static final int busy=0x7f02000c;
        public static final int button=0x7f02000e;
        public static final int darkdenim3=0x7f02001f;
        public static final int ic_annot=0x7f02003c;
        public static final int ic_annotation=0x7f02003d;
        public static final int ic_arrow_left=0x7f02003e;
        public static final int ic_arrow_right=0x7f02003f;
        public static final int ic_arrow_up=0x7f020040;
        public static final int ic_cancel=0x7f020041;
        public static final int ic_check=0x7f020042;
        public static final int ic_clipboard=0x7f020043;
        public static final int ic_dir=0x7f020045;
        public static final int ic_doc=0x7f020046;
        public static final int ic_highlight=0x7f020047;
        public static final int ic_link=0x7f020049;
        public static final int ic_list=0x7f02004a;
        public static final int ic_magnifying_glass=0x7f02004b;
        public static final int ic_more=0x7f02004c;
        public static final int ic_pen=0x7f02004d;
        public static final int ic_print=0x7f02004e;
        public static final int ic_proof=0x7f02004f;
        public static final int ic_reflow=0x7f020050;
        public static final int ic_select=0x7f020051;
        public static final int ic_sep=0x7f020052;
        public static final int ic_share=0x7f020053;
        public static final int ic_strike=0x7f020054;
        public static final int ic_trash=0x7f020055;
        public static final int ic_underline=0x7f020056;
        public static final int ic_updir=0x7f020057;
        public static final int icon=0x7f020058;
        public static final int page_num=0x7f020078;
        public static final int search=0x7f02008a;
        public static final int seek_progress=0x7f02008b;
        public static final int seek_thumb=0x7f02008c;
        public static final int tiled_background=0x7f0200cd;
    }
    public static final class id {
        public static final int acceptButton=0x7f0700d8;
        public static final int annotType=0x7f0700d7;
        public static final int cancelAcceptButton=0x7f0700d6;
        public static final int cancelAnnotButton=0x7f0700c6;
        public static final int cancelDeleteButton=0x7f0700cc;
        public static final int cancelMoreButton=0x7f0700d0;
        public static final int cancelSearch=0x7f0700c1;
        public static final int copyTextButton=0x7f0700d3;
        public static final int deleteButton=0x7f0700ce;
        public static final int deleteLabel=0x7f0700cd;
        public static final int docNameText=0x7f0700b9;
        public static final int editAnnotButton=0x7f0700d4;
        public static final int highlightButton=0x7f0700c7;
        public static final int icon=0x7f0701fb;
        public static final int info=0x7f0700dc;
        public static final int inkButton=0x7f0700ca;
        public static final int linkButton=0x7f0700ba;
        public static final int lowerButtons=0x7f0700d9;
        public static final int moreButton=0x7f0700bf;
        public static final int name=0x7f0700ab;
        public static final int outlineButton=0x7f0700bd;
        public static final int page=0x7f0701fa;
        public static final int pageNumber=0x7f0700db;
        public static final int pageSlider=0x7f0700da;
        public static final int printButton=0x7f0700d2;
        public static final int proofButton=0x7f0700d1;
        public static final int reflowButton=0x7f0700bc;
        public static final int searchBack=0x7f0700c3;
        public static final int searchButton=0x7f0700be;
        public static final int searchForward=0x7f0700c4;
        public static final int searchText=0x7f0700c2;
        public static final int sepsButton=0x7f0700bb;
        public static final int strikeOutButton=0x7f0700c9;
        public static final int switcher=0x7f0700b7;
        public static final int title=0x7f0700b0;
        public static final int topBar0Main=0x7f0700b8;
        public static final int topBar1Search=0x7f0700c0;
        public static final int topBar2Annot=0x7f0700c5;
        public static final int topBar3Delete=0x7f0700cb;
        public static final int topBar4More=0x7f0700cf;
        public static final int topBar5Accept=0x7f0700d5;
        public static final int underlineButton=0x7f0700c8;
        public static final int webview=0x7f070004;
    }
    public static final class layout {
        public static final int buttons=0x7f030016;
        public static final int main=0x7f03005f;
        public static final int outline_entry=0x7f030062;
        public static final int picker_entry=0x7f030063;
        public static final int print_dialog=0x7f030064;
        public static final int textentry=0x7f03006f;
    }
    public static final class string {
        public static final int accept=0x7f08003e;
        public static final int app_name=0x7f08000a;
        public static final int cancel=0x7f08000f;
        public static final int cannot_open_buffer=0x7f080037;
        public static final int cannot_open_document=0x7f080034;
        public static final int cannot_open_document_Reason=0x7f080035;
        public static final int cannot_open_file_Path=0x7f080036;
        public static final int choose_value=0x7f08003a;
        public static final int copied_to_clipboard=0x7f08002f;
        public static final int copy=0x7f08001c;
        public static final int copy_text=0x7f08003f;
        public static final int copy_text_to_the_clipboard=0x7f08003c;
        public static final int delete=0x7f08001e;
        public static final int dismiss=0x7f080027;
        public static final int document_has_changes_save_them_=0x7f080033;
        public static final int draw_annotation=0x7f080031;
        public static final int edit_annotations=0x7f080021;
        public static final int enter_password=0x7f080015;
        public static final int entering_reflow_mode=0x7f08002b;
        public static final int fill_out_text_field=0x7f080038;
        public static final int format_currently_not_supported=0x7f080040;
        public static final int highlight=0x7f08001f;
        public static final int ink=0x7f080022;
        public static final int leaving_reflow_mode=0x7f08002c;
        public static final int more=0x7f08003d;
        public static final int no=0x7f08002a;
        public static final int no_further_occurrences_found=0x7f080019;
        public static final int no_media_hint=0x7f08000e;
        public static final int no_media_warning=0x7f08000d;
        public static final int no_text_selected=0x7f080030;
        public static final int not_supported=0x7f08003b;
        public static final int nothing_to_save=0x7f080032;
        public static final int okay=0x7f080039;
        public static final int outline_title=0x7f080014;
        public static final int parent_directory=0x7f080028;
        public static final int picker_title_App_Ver_Dir=0x7f080013;
        public static final int print=0x7f080026;
        public static final int print_failed=0x7f08002d;
        public static final int proof=0x7f080024;
        public static final int save=0x7f080023;
        public static final int search=0x7f08001b;
        public static final int search_backwards=0x7f080010;
        public static final int search_document=0x7f080012;
        public static final int search_forwards=0x7f080011;
        public static final int searching_=0x7f080017;
        public static final int select=0x7f08001a;
        public static final int select_text=0x7f08002e;
        public static final int separation=0x7f080025;
        public static final int strike_out=0x7f08001d;
        public static final int text_not_found=0x7f080016;
        public static final int toggle_links=0x7f080018;
        public static final int toggle_reflow_mode=0x7f080041;
        public static final int underline=0x7f080020;
        public static final int version=0x7f08000c;
        public static final int yes=0x7f080029;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
    }
}
