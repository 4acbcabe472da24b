;; Stand-in for the namespace honeysql.helpers of honeysql 1.x, which no registry here serves: it
;; hands the three helpers that agents-helper and sql-jobs-helper build queries with on to
;; honeysql 2's honey.sql.helpers, which make the same query maps.
(ns honeysql.helpers
  (:require [honey.sql.helpers :as helpers]))

(def select helpers/select)
(def from helpers/from)
(def where helpers/where)
