package app.tuya.repo

import app.data.dao.TagDao

/** The app's saved tags, over the tags table. */
class TagRepository(val tagDao: TagDao)
