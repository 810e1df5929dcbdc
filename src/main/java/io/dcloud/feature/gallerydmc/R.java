package io.dcloud.feature.gallerydmc;

public final class R {

    public static final class color {
        public static final int default_text_color = 2131034305;

        private color() {
        }
    }

    public static final class drawable {
        public static final int dcloud_gallery_action_btn = 2131165368;
        public static final int dcloud_gallery_btn_selected = 2131165369;
        public static final int dcloud_gallery_btn_unselected = 2131165370;
        public static final int dcloud_gallery_default_check = 2131165371;
        public static final int dcloud_gallery_default_image = 2131165372;
        public static final int dcloud_gallery_ic_back = 2131165373;
        public static final int dcloud_gallery_text_indicator = 2131165374;
        public static final int dcloud_gallery_video = 2131165375;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bar_title = 2131230809;
        public static final int bottom = 2131230836;
        public static final int btn_back = 2131230838;
        public static final int category_btn = 2131230857;
        public static final int check_image = 2131230865;
        public static final int check_layout = 2131230866;
        public static final int cover = 2131230882;
        public static final int done = 2131230926;
        public static final int footer = 2131230955;
        public static final int gif_info = 2131231017;
        public static final int indicator = 2131231037;
        public static final int mask_view = 2131231099;
        public static final int media_image = 2131231102;
        public static final int name = 2131231116;
        public static final int path = 2131231131;
        public static final int photoview = 2131231134;
        public static final int play_view = 2131231135;
        public static final int preview = 2131231137;
        public static final int recycler_view = 2131231169;
        public static final int size = 2131231214;
        public static final int top = 2131231260;
        public static final int video_info = 2131231316;
        public static final int viewpager = 2131231320;
        public static final int page = 2131231128;
        public static final int select_text = 2131231198;
        public static final int textView_gif = 2131231244;
        public static final int textView_size = 2131231245;

        private id() {
        }
    }

    public static final class layout {
        public static final int dcloud_gallery_folders_view_item = 2131361872;
        public static final int dcloud_gallery_media_view_item = 2131361873;
        public static final int dcloud_gallery_picker_actionbar = 2131361874;
        public static final int dcloud_gallery_picker_main = 2131361875;
        public static final int dcloud_gallery_preview_actionbar = 2131361876;
        public static final int dcloud_gallery_preview_bottombar = 2131361877;
        public static final int dcloud_gallery_preview_fragment_item = 2131361878;
        public static final int dcloud_gallery_preview_main = 2131361879;

        private layout() {
        }
    }

    public static final class string {
        public static final int dcloud_gallery_all_dir_name = 2131558542;
        public static final int dcloud_gallery_all_image = 2131558543;
        public static final int dcloud_gallery_all_video = 2131558544;
        public static final int dcloud_gallery_cant_play_video = 2131558546;
        public static final int dcloud_gallery_count_string = 2131558547;
        public static final int dcloud_gallery_done = 2131558548;
        public static final int dcloud_gallery_library_name = 2131558549;
        public static final int dcloud_gallery_msg_amount_limit = 2131558550;
        public static final int dcloud_gallery_msg_size_limit = 2131558551;
        public static final int dcloud_gallery_preview = 2131558552;
        public static final int dcloud_gallery_read_external_storage = 2131558553;
        public static final int dcloud_gallery_select = 2131558554;
        public static final int dcloud_gallery_select_image_title = 2131558555;
        public static final int dcloud_gallery_select_null = 2131558556;
        public static final int dcloud_gallery_select_title = 2131558557;
        public static final int dcloud_gallery_select_video_title = 2131558558;
        public static final int dcloud_gallery_video = 2131558559;
        public static final int dcloud_gallery_video_dir_name = 2131558560;

        private string() {
        }
    }

    public static final class xml {
        public static final int dcloud_gallery_file_dmc_paths = 2131755009;

        private xml() {
        }
    }

    private R() {
    }
}
